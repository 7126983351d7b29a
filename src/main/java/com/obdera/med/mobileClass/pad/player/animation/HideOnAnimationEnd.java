/*
 * Animation listener that, when the animation ends, clears the view's animation and makes it
 * INVISIBLE, so it keeps its layout space; start and repeat events are ignored.
 */
package com.obdera.med.mobileClass.pad.player.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束隐藏视图
 *
 */
public class HideOnAnimationEnd implements Animation.AnimationListener {
	private View view;

	public HideOnAnimationEnd(View view) {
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
		view.clearAnimation();
		view.setVisibility(View.INVISIBLE);
	}

}
