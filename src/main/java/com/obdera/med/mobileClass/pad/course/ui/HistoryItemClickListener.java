/*
 * Opens the history row the user tapped: on the listening tab it plays the chosen lesson video,
 * otherwise it starts the exam screen. The activity's historyType decides whether the row position
 * indexes listenHistory or examHistory, so that list must match what the view is showing.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.lib.util.NetUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.ExamRecordStore;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.ui.CourseActivity;
import com.obdera.med.mobileClass.pad.course.model.VideoInfo;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;
import com.obdera.med.mobileClass.pad.exam.ui.ExamActivity;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryActivity activity;

	HistoryItemClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		// 先把选中的行对应的值取出来，然后播放该课
		if (activity.historyType == 1) {
			VideoInfo bean = activity.listenHistory.get(i);
			boolean playCheck = AppPreference.getInstance().isPlayCheck();
			int downloadState = activity.historyDataManager.getDownloadType(
					bean.getCourseId(), bean.getFilePath(),
					bean.getChapterName());
			// 开启播放检查且不在wifi下、状态为-1时只做提示
			if (playCheck && !NetUtil.isWifiConnected(activity.activity)
					&& downloadState == -1) {
				ToastUtil.show(activity.activity, "请在设置中修改只在wifi下播放设置");
			} else {
				activity.checkAndPlay(activity.subjectId,
						bean.getCourseId(), bean.getFilePath(),
						bean.getChapterName());
			}
		} else {// 打开做题界面
			VideoInfo video = activity.examHistory.get(i);
			// Rows whose sortOrder is 1 are ignored; any other value opens ExamActivity.
			if (video.sortOrder != 1) {
				Intent intent = new Intent(activity.activity, ExamActivity.class);
				// A coverImage of "1" marks a stored paper, looked up by videoTitle; if none is
				// found, the intent carries only the subject id.
				if ("1".equals(video.coverImage)) {
					ExamRecordStore store = new ExamRecordStore(activity);
					Paper paper = store.findPaperByViewId(video.videoTitle);
					if (paper != null) {
						intent.putExtra("paper", paper);
						intent.putExtra("cmd", 0);
					}
				} else {
					// Otherwise a LessonDetail is built from the row: the subtitle without the
					// "(课后练习)" suffix becomes both keyword and search tag, and cmd 2 is sent with
					// videoTitle as pointID.
					LessonDetail detail = new LessonDetail();
					detail.setDescription(video.videoTitle);
					detail.setKeyword(video.getSubtitle().replace("(课后练习)", ""));
					detail.setSearchTag(detail.getKeyword());
					intent.putExtra("video", detail);
					intent.putExtra("pointID", video.videoTitle);
					intent.putExtra("cmd", 2);
				}
				// The subject id is added in both branches, after the branch-specific extras.
				intent.putExtra(CourseActivity.EXTRA_SUBJECT_ID, activity.subjectId);
				activity.startActivity(intent);
			}
		}
	}
}
