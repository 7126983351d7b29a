/*
 * Gives one scrolling interface over Scroller and OverScroller, with create choosing OverScroller
 * from SDK 9 on and Scroller below that. A caller starts a fling, then polls computeScrollOffset
 * and reads getCurrX and getCurrY while it returns true, or stops early with forceFinished. The
 * Scroller path accepts the same over-scroll arguments but drops them.
 */
package com.obdera.med.mobileClass.pad.faq.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Scroller和2.3以上额外支持的OverScroller的统一封装
 *
 */
public abstract class ScrollerCompat {

	/**
	 * 根据平台版本取得不同的实现
	 *
	 */
	public static ScrollerCompat create(Context context){
		// SDK 9 and above get OverScroller; SDK 8 and lower get the plain Scroller.
		if(Build.VERSION.SDK_INT<9){
			return new ScrollerImpl(context);
		}else{
			return new OverScrollerImpl(context);
		}
	}
	
	/**
	 * Advances the animation to the current time and returns true while it is still running; call
	 * it before reading the current position.
	 */
	public abstract boolean computeScrollOffset();

	/**
	 * overX and overY give how far past the min and max bounds the fling may travel; only the
	 * OverScroller path uses them.
	 */
	public abstract void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract int getCurrX();

	public abstract int getCurrY();

	/**
	 * Android2.3以下使用
	 *
	 */
	private static class ScrollerImpl extends ScrollerCompat {
		private Scroller scroller;

		public ScrollerImpl(Context context) {
			scroller = new Scroller(context);
		}

		@Override
		public boolean computeScrollOffset() {
			return scroller.computeScrollOffset();
		}

		@Override
		public void fling(int startX, int startY, int velocityX, int velocityY,
				int minX, int maxX, int minY, int maxY, int overX, int overY) {
			// overX and overY are dropped here, so this path stops at the bounds with no
			// overshoot.
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
					minY, maxY);
		}

		@Override
		public void forceFinished(boolean finished) {
			scroller.forceFinished(finished);
		}

		@Override
		public int getCurrX() {
			return scroller.getCurrX();
		}

		@Override
		public int getCurrY() {
			return scroller.getCurrY();
		}
	}
	
	/**
	 * Android2.3及以上使用
	 *
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static class OverScrollerImpl extends ScrollerCompat {
		private OverScroller scroller;

		public OverScrollerImpl(Context context) {
			scroller = new OverScroller(context);
		}

		@Override
		public boolean computeScrollOffset() {
			return scroller.computeScrollOffset();
		}

		@Override
		public void fling(int startX, int startY, int velocityX, int velocityY,
				int minX, int maxX, int minY, int maxY, int overX, int overY) {
			// All ten arguments pass through, so the fling may overshoot the bounds by up to overX
			// and overY before settling back.
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
					minY, maxY, overX, overY);
		}

		@Override
		public void forceFinished(boolean finished) {
			scroller.forceFinished(finished);
		}

		@Override
		public int getCurrX() {
			return scroller.getCurrX();
		}

		@Override
		public int getCurrY() {
			return scroller.getCurrY();
		}
	}
}
