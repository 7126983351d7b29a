/*
 * Reacts to a download change by clearing both chapter caches and setting downloadFlag. When
 * pointState is 500 it clears the flag again and refreshes the download view. When pointState is
 * 400 it shows the listen point list.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;

import com.obdera.med.mobileClass.pad.app.ui.data.ChangeObserver;
import com.obdera.med.mobileClass.pad.download.utils.DownloadUI;

// 下载状态变化时清空章节缓存，并按当前页面刷新下载界面或章节列表。
class DownloadStateListener implements ChangeObserver.ChangeListener {

    final CourseActivity activity;

    DownloadStateListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(boolean changed) {
        activity.courseChapterListB.clear();
        activity.listenChapterList.clear();
        activity.downloadFlag = true;
        if (activity.pointState == 500) {
            activity.downloadFlag = false;
            // An existing download view just reloads its chapters. A new one is built from the
            // activity's current courseware URL, ids, subject and name.
            if (activity.downloadUI != null) {
                activity.downloadUI.loadChapters();
            } else {
                activity.downloadUI = new DownloadUI(activity, activity.cwareUrl,
                        activity.getCwareId(), 0, 0, activity.getSubjectId(), activity.cwId, activity.cwareName);
            }
        }
        if (activity.pointState == 400) {
            activity.contentManager.showViews(new View[]{activity.listenPointListView});
        }
    }
}
