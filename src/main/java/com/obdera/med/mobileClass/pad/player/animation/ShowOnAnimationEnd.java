/*
 * Animation listener that makes its view VISIBLE when the animation ends. Unlike the hide
 * listener, it leaves the animation attached, and it ignores start and repeat events.
 */
package com.obdera.med.mobileClass.pad.player.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * 显示视图
 *
 */
public class ShowOnAnimationEnd implements Animation.AnimationListener {

	private View view;

	public ShowOnAnimationEnd(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		view.setVisibility(View.VISIBLE);

	}

}
