/*
 * Builds one guide page from the guide_item layout, with listen and login buttons, a bottom panel
 * that can slide in, and a root section that can be shown or removed.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.med.mobileClass.pad.R;

public class GuideView extends LinearLayout {

	private View bottomView;

	private View rootView;

	private Button listenButton;

	private Button loginButton;

	public GuideView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflated with no parent and then added as this layout's only child, so the views found
		// here live inside that child.
		View view = View.inflate(context, R.layout.guide_item, null);
		bottomView = view.findViewById(R.id.guide_bottom);
		listenButton = (Button) view.findViewById(R.id.guide_listen);
		loginButton = (Button) view.findViewById(R.id.guide_login);
		rootView = view.findViewById(R.id.splash_root);
		addView(view);
	}

	public void setOnListenClickListener(OnClickListener listener) {
		listenButton.setOnClickListener(listener);
	}

	public void setOnLoginClickListener(OnClickListener listener) {
		loginButton.setOnClickListener(listener);
	}

	public void showAnimation() {
		bottomView.setVisibility(View.VISIBLE);
		// Offsets are absolute pixels: the panel starts 100 px below its place and slides up to it
		// over 600 ms.
		TranslateAnimation tran = new TranslateAnimation(0, 0, 100, 0);
		tran.setDuration(600);
		bottomView.startAnimation(tran);
	}

	public void setRootVisible(boolean visable) {
		if (visable) {
			rootView.setVisibility(VISIBLE);
		} else {
			// GONE also frees the root's space in the layout, unlike INVISIBLE.
			rootView.setVisibility(GONE);
		}
	}

	public void setBackground(int resourceId) {
		this.setBackgroundResource(resourceId);
	}
}
