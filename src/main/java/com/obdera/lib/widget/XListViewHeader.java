/*
 * A LinearLayout that wraps an inflated content layout whose height callers set through
 * setVisiableHeight, plus an arrow, progress bar and hint text driven by setState. The content
 * starts at height 0, and the bottom gravity keeps it pinned to the bottom edge as it grows.
 * setState takes 0, 1 or 2. It swaps the arrow for the progress bar in state 2, rotates the arrow
 * between states 0 and 1, and sets the matching hint string.
 */
package com.obdera.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout contentView;

	private ImageView arrowView;

	private ProgressBar progressBar;

	private TextView hintView;

	// 0: normal, 1: ready, 2: loading
	private int state = 0;

	private Animation rotateUpAnimation;

	private Animation rotateDownAnimation;

	private final int ROTATE_DURATION = 180;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Height 0 keeps the header collapsed until setVisiableHeight grows it.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		this.contentView = ((LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null));
		addView(this.contentView, layoutParams);
		// Gravity.BOTTOM keeps the content on the bottom edge while the visible height changes.
		setGravity(Gravity.BOTTOM);
		this.arrowView = ((ImageView) findViewById(R.id.xlistview_header_arrow));
		this.hintView = ((TextView) findViewById(R.id.xlistview_header_hint_textview));
		this.progressBar = ((ProgressBar) findViewById(R.id.xlistview_header_progressbar));
		// Turns the arrow from 0 to -180 degrees about its centre. Fill-after keeps it flipped
		// once the animation ends, until the down rotation or clearAnimation resets it.
		this.rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateUpAnimation.setDuration(180L);
		this.rotateUpAnimation.setFillAfter(true);
		this.rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateDownAnimation.setDuration(180L);
		this.rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int newState) {
		// A repeated state returns early, so the animation is not restarted by callers that send
		// the same value on every move.
		if (newState == this.state)
			return;
		// State 2 shows the progress bar. Every other value, including unknown ones, shows the
		// arrow and hides the progress bar.
		if (newState == 2) {
			this.arrowView.clearAnimation();
			// INVISIBLE keeps the slot's space in the layout.
			this.arrowView.setVisibility(View.INVISIBLE);
			this.progressBar.setVisibility(View.VISIBLE);
		} else {
			this.arrowView.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.INVISIBLE);
		}
		switch (newState) {
		default:
			break;
		case 0:
			// Leaving state 1 rotates the arrow back down from -180 degrees. Leaving state 2 just
			// leaves it unrotated.
			if (this.state == 1)
				this.arrowView.startAnimation(this.rotateDownAnimation);
			if (this.state == 2)
				this.arrowView.clearAnimation();
			this.hintView.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if (this.state != 1) {
				// Clearing first makes the up rotation start again from 0 degrees.
				this.arrowView.clearAnimation();
				this.arrowView.startAnimation(this.rotateUpAnimation);
				this.hintView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			this.hintView.setText(R.string.xlistview_header_hint_loading);
		}
		// Recorded last, so the branches above compare against the previous state.
		this.state = newState;
	}

	/**
	 * Negative heights clamp to 0, so -30 gives 0. Writing the layout params back asks for a new
	 * layout pass.
	 */
	public void setVisiableHeight(int height) {
		int i = height;
		if (i < 0)
			i = 0;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
		layoutParams.height = i;
		this.contentView.setLayoutParams(layoutParams);
	}

	/**
	 * Returns the laid-out height, which can lag a value just set until the next layout pass.
	 */
	public int getVisiableHeight() {
		return this.contentView.getHeight();
	}
}
