/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a MoveListener, with create
 * picking one of three nested implementations by SDK level. Each level extends the one before it.
 * The multi-pointer layer tracks which finger drives the drag and points the base class's
 * coordinate getters at that finger. The scale layer hands every event to a ScaleGestureDetector
 * before passing it on to the drag logic. The listener must be set, which create does, before the
 * first event arrives.
 */
package com.obdera.med.mobileClass.pad.faq.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 触摸事件处理器，对于ACTION_DOWN、ACTION_MOVE、ACTION_UP、ACTION_CANCEL进行了封装处理。
 * 
 * 
 */
public abstract class MoveGestureDetector {

	/**
	 * 根据平台版本取得不同的实现
	 * 
	 */
	public static MoveGestureDetector create(Context context,
			MoveListener listener) {

		MoveGestureDetector detector;
		// SDK levels below 5 get the single-pointer detector, 5 to 7 the multi-pointer one, and 8
		// or above the one that also scales; for example, SDK 7 falls to the second branch.
		if (Build.VERSION.SDK_INT < 5) {
			detector = new BaseMoveDetector(context);
		} else if (Build.VERSION.SDK_INT < 8) {
			detector = new MultiPointerMoveDetector(context);
		} else {
			detector = new ScaleMoveDetector(context);
		}
		// The listener is assigned after construction because the detectors read it only when
		// events or scale steps arrive; a detector built without going through create would have a
		// null listener.
		detector.listener = listener;
		return detector;
	}

	/**
	 * Package access lets every nested detector, and the anonymous scale listener, call back
	 * through this one shared field.
	 */
	MoveListener listener;

	/**
	 * Reports whether a gesture beyond a plain drag is under way; only the scale implementation
	 * can answer true.
	 */
	public abstract boolean isInProgress();

	public abstract boolean onTouchEvent(MotionEvent event);

	/**
	 * 基础的处理实现，用于1、2、3、4平台。
	 * 
	 * 
	 */
	private static class BaseMoveDetector extends MoveGestureDetector {

		/** 判断是否允许fling的滑动速度。 */
		final float minFlingVelocity;
		/** 判断移动事件的最小移动距离。 */
		final float touchSlop;
		/** 记录一次滑动事件的最后位置。 */
		float lastX;
		/**
		 * This is the position of the last reported drag step, so each onMove delta is measured
		 * from where the previous step ended, not from the down point.
		 */
		float lastY;
		/** 是否在拖动过程中。 */
		private boolean dragging;
		/** 速度测定器。 */
		private VelocityTracker velocityTracker;

		public BaseMoveDetector(Context context) {
			// Slop and minimum fling velocity are read once here, already scaled for the screen
			// density by ViewConfiguration.
			ViewConfiguration configuration = ViewConfiguration.get(context);
			minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
			touchSlop = configuration.getScaledTouchSlop();
		}

		/**
		 * 获得当前事件中的坐标X
		 */
		float getEventX(MotionEvent event) {
			// The multi-pointer detector overrides this getter so that it reads the active pointer
			// instead of the first one.
			return event.getX();
		}

		/**
		 * 获得当前事件中的坐标Y
		 */
		float getEventY(MotionEvent event) {
			return event.getY();
		}

		@Override
		public boolean isInProgress() {
			// A drag alone is never reported as in progress, even while dragging is true.
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The action is compared unmasked here, so only plain single-pointer codes match; any
			// other action falls through and still returns true.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// 点下时初始化：速度测定器、最初位置坐标、dragging标志。
				velocityTracker = VelocityTracker.obtain();
				// The down event seeds the tracker, so velocity sampling starts at the touch
				// point.
				velocityTracker.addMovement(event);
				lastX = getEventX(event);
				lastY = getEventY(event);
				dragging = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final float x = getEventX(event);
				final float y = getEventY(event);
				final float dx = x - lastX;
				final float dy = y - lastY;
				// Moves are ignored until the finger is at least touchSlop from the down point;
				// with a slop of 8, a move of (3,4) is 5 away and is ignored, while (6,8) is 10
				// away and starts the drag.
				if (!dragging) {
					dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
				}
				if (dragging) {
					// Once dragging, each move reports its delta from the last reported point and
					// then advances that point, so the deltas add up to the total travel.
					listener.onMove(dx, dy);
					lastX = x;
					lastY = y;
					// 拖动时记录速度
					if (velocityTracker != null) {
						velocityTracker.addMovement(event);
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// 抬起时，在允许范围内触发fling回调
				if (dragging && velocityTracker != null) {
					lastX = getEventX(event);
					lastY = getEventY(event);
					velocityTracker.addMovement(event);
					// Units of 1000 give velocities in pixels per second, the same units as
					// minFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);
					final float vX = velocityTracker.getXVelocity();
					final float vY = velocityTracker.getYVelocity();
					// A fling fires if either axis alone reaches the minimum, and the velocities
					// are negated before they reach the listener, so a finger moving right reports
					// a negative velocityX.
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
				// 回收速度测定器
				if (velocityTracker != null) {
					// The tracker is recycled on every up, dragged or not, and set to null so
					// later moves skip addMovement until the next down obtains a new one.
					velocityTracker.recycle();
					velocityTracker = null;
				}

				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				// 回收速度测定器
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			}
			// Every event is claimed, so the view keeps receiving the rest of the gesture.
			return true;
		}

	}

	/**
	 * 多手指平台版本用的实现，用于5、6、7平台
	 * 
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static class MultiPointerMoveDetector extends BaseMoveDetector {
		/**
		 * Id of the pointer whose coordinates drive the drag; it is INVALID_POINTER_ID when no
		 * finger is down.
		 */
		private int activePointerId = MotionEvent.INVALID_POINTER_ID;
		/**
		 * Index of that pointer within the current event, recomputed before each event is passed
		 * to the base class.
		 */
		private int pointerIndex = 0;

		public MultiPointerMoveDetector(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			final int action = event.getAction();
			// Masking strips the pointer index from the action, so secondary-pointer actions such
			// as ACTION_POINTER_UP can be recognised.
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				activePointerId = event.getPointerId(0);
				break;
			}

			case MotionEvent.ACTION_UP:
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;

			case MotionEvent.ACTION_CANCEL:
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// 释放 ActionPointer 时，因为编号变化，需要重置。
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// When the driving finger lifts, the drag moves to index 1 if index 0 lifted
					// and to index 0 otherwise. The last position jumps to that finger, so its
					// next move gives no sudden delta.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = event.getPointerId(newPointerIndex);
					lastX = event.getX(newPointerIndex);
					lastY = event.getY(newPointerIndex);
				}
				break;
			}

			// Pointer id 0 is used when no pointer is active, and findPointerIndex returns -1 when
			// the id is absent from this event; the getters below fall back to the first pointer
			// if reading by that index throws.
			pointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId
					: 0);
			return super.onTouchEvent(event);
		}

		@Override
		float getEventX(MotionEvent event) {
			try {
				// Reads the active pointer; if that fails, the event's default coordinate is used.
				return event.getX(pointerIndex);
			} catch (Exception e) {
				return event.getX();
			}
		}

		@Override
		float getEventY(MotionEvent event) {
			try {
				return event.getY(pointerIndex);
			} catch (Exception e) {
				return event.getY();
			}
		}
	}

	/**
	 * 支持Scale的平台版本用的实现。
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private static class ScaleMoveDetector extends MultiPointerMoveDetector {
		private final ScaleGestureDetector scaleDetector;
		/**
		 * onScaleBegin returns true so the detector keeps delivering scale steps, and each step
		 * passes its factor and focus point to the shared listener.
		 */
		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {

			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				listener.onScale(detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				return true;
			}
		};

		public ScaleMoveDetector(Context context) {
			super(context);
			scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}

		@Override
		public boolean isInProgress() {
			// True while the ScaleGestureDetector reports a pinch under way.
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The scale detector sees each event first, and then the same event goes through
			// pointer tracking and drag handling, so a pinch can also produce onMove calls.
			scaleDetector.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 触摸事件回调
	 * 
	 */
	public interface MoveListener {
		public void onMove(float deltaX, float deltaY);

		public void onScale(float scaleFactor, float focusX, float focusY);

		/**
		 * startX and startY are the lift point, and velocityX and velocityY are in pixels per
		 * second, opposite in sign to the finger's movement.
		 */
		public void onFling(float startX, float startY, float velocityX,
				float velocityY);
	}

}
