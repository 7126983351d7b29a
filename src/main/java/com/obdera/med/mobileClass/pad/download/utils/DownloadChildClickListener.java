/*
 * Handles a tap on a lesson's progress area: it passes the position and lesson captured at bind
 * time to the adapter's handleDownloadAction, then redraws the list so the new state shows.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.view.View;

import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;

/**
 * 下载列表子项点击监听器。
 */
class DownloadChildClickListener implements View.OnClickListener {

    final DownloadVideoListAdapter adapter;
    private final int groupPosition;
    private final int childPosition;
    private final LessonDetail video;

    DownloadChildClickListener(DownloadVideoListAdapter adapter,
                               int groupPosition, int childPosition, LessonDetail video) {
        // The adapter creates a new listener on each getChildView call, so the stored positions
        // match the row as it is currently bound.
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        adapter.handleDownloadAction(groupPosition, childPosition, video);
        adapter.notifyDataSetChanged();
    }
}
