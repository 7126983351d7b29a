/*
 * Turns the owner's progressEnabled flag off when the user starts dragging the list and back on
 * when scrolling stops. A fling leaves the value set by the drag, so the flag stays false until
 * the list is idle.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.widget.AbsListView;

/**
 * 课程下载列表滚动监听器。
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final DownloadUI owner;

    ListScrollListener(DownloadUI owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            owner.progressEnabled = false;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            owner.progressEnabled = true;
        }
    }

    /**
     * Scroll positions and counts are not used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

}
