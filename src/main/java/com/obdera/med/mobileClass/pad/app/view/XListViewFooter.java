/*
 * Inflates xlistview_footer once and keeps its content, spinner and hint views. setState changes
 * which of those views shows. setBottomMargin, hide and show edit the content view's LinearLayout
 * params directly.
 */
package com.obdera.med.mobileClass.pad.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

/**
 * Load-more footer of the pull lists (com.obdera.lib.widget.XListView,
 * note.view.NoteListView). State 0: normal ("more"), 1: ready (release to load), 2: loading.
 * The bottom margin follows an upward pull.
 */
public class XListViewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;

	public static final int STATE_READY = 1;

	public static final int STATE_LOADING = 2;

	private View contentView;

	private View progressBar;

	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Both constructors call this. The layout is inflated without a parent, so its width and
	 * height params are set after addView to make it span the footer's width.
	 */
	private void initView(Context context) {
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * Both views are hidden first, so only one of them shows afterwards. Any value other than 1 or
	 * 2 falls through to the normal hint; for example, setState(5) shows the normal text.
	 */
	public void setState(int state) {
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * Negative heights are ignored and the previous margin stays; for example, setBottomMargin(-3)
	 * leaves the last margin in place.
	 */
	public void setBottomMargin(int height) {
		if (height < 0) {
			return;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	/**
	 * Reads the margin back from the content view's params rather than a field, so it reflects
	 * whatever setBottomMargin last stored.
	 */
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/** Collapses the footer (height 0) while load-more is off. */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/**
	 * Restores the WRAP_CONTENT height that hide set to 0. Neither hide nor show touches the
	 * bottom margin.
	 */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
