/*
 * Applies background load results to HistoryActivity on the thread that created the handler, keyed
 * by message code. Codes 9 and 10 report whether any subjects exist, and codes 11 and 12 show the
 * listening list.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.lib.widget.ToastUtil;

class HistoryHandler extends Handler {
	final HistoryActivity activity;

	HistoryHandler(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9:// 加载科目列表信息
			// Selects group 0, child 0 and loads that subject's history; this requires the first
			// group to hold at least one item.
			if (activity.subjects.size() > 0) {
				activity.subjectLayout.setVisibility(View.VISIBLE);
				activity.subjectList.setSubjects(activity.subjects);
				activity.emptyText.setVisibility(View.GONE);
				activity.subjectList.setSelectedPosition(0, 0);
				activity.subjectId = activity.subjects.get(0)
						.getItems().get(0).getItemId();
				activity.lessonId = activity.subjects.get(0)
						.getItems().get(0).getItemName();
				activity.loadListenHistory(activity.subjectId);
			}
			break;
		case 10:
			// Code 10 means no subjects, so the empty hint replaces both the subject panel and the
			// list.
			activity.emptyText.setVisibility(View.VISIBLE);
			activity.subjectLayout.setVisibility(View.INVISIBLE);
			activity.historyList.setVisibility(View.INVISIBLE);
			break;
		case 11:// 听课历史成功
			activity.showListenList();
			break;
		case 12://没有数据
			activity.showListenList();
			// Code 12 still rebuilds the list before the toast.
			ToastUtil.showToast(activity.activity, "没有听课记录");
			break;
		default:
			break;
		}
	}
}
