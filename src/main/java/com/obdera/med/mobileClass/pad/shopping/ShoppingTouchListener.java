/*
 * Turns sideways swipes on a ListView into a choice of selectedSubjectId: the press point is
 * stored on the activity, and on release both points are mapped to rows. The adapter is refreshed
 * on every release and false is always returned, so the list's own touch handling still runs.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

class ShoppingTouchListener implements View.OnTouchListener {
	final ShoppingActivity activity;

	ShoppingTouchListener(ShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 触控屏幕时刻X，Y坐标
			activity.touchDownX = event.getX();
			activity.touchDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// 触控屏幕离开屏幕时刻X，Y坐标
			activity.touchX = event.getX();
			activity.touchY = event.getY();

			final int downPosition = ((ListView) view).pointToPosition(
					(int) activity.touchDownX, (int) activity.touchDownY); // 按下位置position
			final int upPosition = ((ListView) view).pointToPosition(
					(int) activity.touchX, (int) activity.touchY); // 松开位置position
			final int position = ((ListView) view).getFirstVisiblePosition();

			Log.i("FirstVisiblePosition", position + "");
			Log.i("position1", downPosition + "");
			Log.i("position2", upPosition + "");

			// Only a release on the same valid row as the press, more than 10px away horizontally,
			// counts; vertical drift is ignored.
			if (downPosition == upPosition && downPosition != ListView.INVALID_POSITION
					&& Math.abs(activity.touchDownX - activity.touchX) > 10) {

				final float dx = activity.touchX - activity.touchDownX;
				// 右移取消该课程的选中，左移选中该课程
				if (dx > 0) {
					Log.d("dx", "右移:" + dx);
					// The row position indexes chosenList.getSelected() directly; a press at x=100
					// and release at x=130 gives dx=30, a right swipe.
					if (activity.chosenList.getSelected().get(downPosition).getItemId()
							.equals(activity.selectedSubjectId)) {
						activity.selectedSubjectId = null;
					}
				} else {// 左移
					Log.d("dx", "左移:" + dx);
					activity.selectedSubjectId = activity.chosenList.getSelected().get(downPosition).getItemId();
				}
				((ListView) view).onInterceptTouchEvent(event);
			}
			((BaseAdapter) ((ListView) view).getAdapter())
					.notifyDataSetChanged();
			break;

		}
		return false;
	}
	
}
