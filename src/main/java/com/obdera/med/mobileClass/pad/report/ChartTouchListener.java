/*
 * Keeps a scrolling parent from taking over drags on the listen report's bar chart. On press it
 * records the touch Y and stops the parent from intercepting touch events, and on release it
 * clears Y and lets the parent intercept again.
 */
package com.obdera.med.mobileClass.pad.report;

import android.view.MotionEvent;
import android.view.View;

class ChartTouchListener implements View.OnTouchListener {
    final ListenReportFragment listenFragment;

    ChartTouchListener(ListenReportFragment listenFragment) {
        this.listenFragment = listenFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listenFragment.touchY = event.getY();
                // 按下时禁止父控件拦截触摸事件,抬起时恢复
                listenFragment.barChartView.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                listenFragment.touchY = 0;
                listenFragment.barChartView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the chart view still runs its own touch
        // handling.
        return false;
    }
}
