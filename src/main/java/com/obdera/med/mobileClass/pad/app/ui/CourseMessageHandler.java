/*
 * Turns background results posted to CourseActivity's handler into UI changes, choosing the action
 * by msg.what. Every handled case first dismisses the progress indicator. Results arrive as a List
 * in msg.obj and are written into CourseActivity fields: the chapter list before the player
 * starts, the chapter cache, or the point list for the active mode. Messages with other what
 * values are ignored.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 异步消息处理器
 */
class CourseMessageHandler extends Handler {
    final CourseActivity activity;

    CourseMessageHandler(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The list is stored on the activity before the player is started with that same list.
            case 299:
                activity.dismissProgress();
                activity.courseChapterList = (List) msg.obj;
                CourseActivity.startPlayerWithChaptersIn(activity, activity.courseChapterList);
                break;
            // Caches the list under the current chapter cache key and resets the point mode of the
            // active mode to 0, then shows the list as chapters. Mode 1 uses coursePointMode; any
            // other mode uses listenPointMode.
            case 1199:
                activity.dismissProgress();
                List paperList = (List) msg.obj;
                activity.chapterCache.put(activity.getChapterCacheKey(), paperList);
                if (activity.mode == 1) {
                    activity.coursePointMode = 0;
                } else {
                    activity.listenPointMode = 0;
                }
                activity.resetView(0, 143);
                activity.showChapters(paperList);
                break;
            // A null or empty list only shows a toast and leaves the views, pointState and point
            // modes unchanged.
            case 699:
                activity.dismissProgress();
                List pointList = (List) msg.obj;
                if (pointList != null && !pointList.isEmpty()) {
                    if (activity.mode == 1) {
                        activity.coursePointMode = 1;
                        // clear() empties the old list object before the field is replaced by the
                        // new list, so any other holder of the old list sees it emptied.
                        activity.courseChapterListB.clear();
                        activity.courseChapterListB = pointList;
                    } else {
                        activity.listenPointMode = 1;
                        activity.listenChapterList.clear();
                        activity.listenChapterList = pointList;
                    }
                    activity.pointState = 400;
                    activity.resetView(1, 148);
                    // Both modes display through listenPointListView. The other content views are
                    // hidden first, then the groups are set and child 0 of group 0 is selected.
                    activity.contentManager.hideViews(activity.paperListView,
                            activity.loadingView, activity.pointListView);
                    activity.contentManager.showViews(activity.listenPointListView);
                    activity.listenPointListView.setGroups(pointList);
                    activity.listenPointListView.selectChild(0, 0);
                } else {
                    activity.showToast("没有该班次下的离线课件,请下载");
                }
                break;
            // Only a toast is shown; no fields change.
            case 199:
                activity.dismissProgress();
                activity.showToast("没有播放记录");
                break;
        }
    }
}
