/*
 * Builds slide animations and plays them on two registered views: the first view slides to or from
 * the top, the second to or from the bottom. setViews must run before showControls or
 * hideControls, since both start animations on the stored views and a null view would throw. Each
 * animation lasts 500 ms and travels a fixed pixel offset.
 */
package com.obdera.med.mobileClass.pad.player.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.obdera.med.mobileClass.pad.player.animation.HideOnAnimationEnd;
import com.obdera.med.mobileClass.pad.player.animation.ShowOnAnimationEnd;

/**
 * @desc 动画:主要用于控件的滑动显示与隐藏
 */
public class PlayerControls {
	private TranslateAnimation slideInFromTop;  //从上方滑入
	private TranslateAnimation slideOutToTop;  //向上方滑出
	private TranslateAnimation slideInFromRight;
	private TranslateAnimation slideOutToRight;
	private TranslateAnimation slideInFromBottom;
	private TranslateAnimation slideOutToBottom;
	private TranslateAnimation slideInFromBottomFull;
	private TranslateAnimation slideOutToBottomFull;
	private TranslateAnimation slideInFromRightWide;
	private TranslateAnimation slideOutToRightWide;
	private View firstView, secondView;
	/**
	 * Every field is null when construction begins, so each check passes and all ten animations
	 * are created once per instance.
	 */
	public PlayerControls() {
		if (null == slideInFromTop) {
			// The arguments are fromX, toX, fromY and toY in pixels, so this starts 80 px above
			// the resting position and ends on it.
			slideInFromTop = new TranslateAnimation(0, 0, -80, 0);
			slideInFromTop.setDuration(500);
		}
		if (null == slideOutToTop) {
			slideOutToTop = new TranslateAnimation(0, 0, 0, -80);
			slideOutToTop.setDuration(500);
		}
		if (null == slideInFromRight) {
			slideInFromRight = new TranslateAnimation(80, 0, 0, 0);
			slideInFromRight.setDuration(500);
		}
		if (null == slideOutToRight) {
			slideOutToRight = new TranslateAnimation(0, 80, 0, 0);
			slideOutToRight.setDuration(500);
		}
		if (null == slideInFromBottom) {
			slideInFromBottom = new TranslateAnimation(0, 0, 80, 0);
			slideInFromBottom.setDuration(500);
		}
		if (null == slideOutToBottom) {
			slideOutToBottom = new TranslateAnimation(0, 0, 0, 80);
			slideOutToBottom.setDuration(500);
		}
		if (null == slideInFromBottomFull) {
			// The same vertical slide as the bottom pair, but travelling 768 px instead of 80.
			slideInFromBottomFull = new TranslateAnimation(0, 0, 768, 0);
			slideInFromBottomFull.setDuration(500);
		}
		if (null == slideOutToBottomFull) {
			slideOutToBottomFull = new TranslateAnimation(0, 0, 0, 768);
			slideOutToBottomFull.setDuration(500);
		}
		if (null == slideInFromRightWide) {
			slideInFromRightWide = new TranslateAnimation(300, 0, 0, 0);
			slideInFromRightWide.setDuration(500);
		}
		if (null == slideOutToRightWide) {
			slideOutToRightWide = new TranslateAnimation(0, 300, 0, 0);
			slideOutToRightWide.setDuration(500);
		}
	}

	/**
	 * Attaches end listeners bound to each view to the shared top and bottom animations. Calling
	 * it again replaces those listeners with ones for the new views.
	 */
	public void setViews(View one, View two) {
		firstView = one;
		secondView = two;
		slideOutToTop.setAnimationListener(new HideOnAnimationEnd(firstView));
		slideInFromTop.setAnimationListener(new ShowOnAnimationEnd(firstView));
		slideOutToBottom
				.setAnimationListener(new HideOnAnimationEnd(secondView));
		slideInFromBottom
				.setAnimationListener(new ShowOnAnimationEnd(secondView));
	}

	/**
	 * The second view always animates, and the first joins only when the flag is true. A null
	 * Boolean throws when unboxed.
	 */
	public void showControls(Boolean show) {
		secondView.startAnimation(slideInFromBottom);
		if (show) {
			firstView.startAnimation(slideInFromTop);
		}
	}

	/**
	 * Mirrors showControls with the slide-out animations: the bottom view always moves, and the
	 * top view moves only when the flag is true.
	 */
	public void hideControls(Boolean hide) {
		secondView.startAnimation(slideOutToBottom);
		if (hide) {
			firstView.startAnimation(slideOutToTop);
		}
	}

}
