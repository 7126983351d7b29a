/*
 * Receives subject-list results for CourseStoreActivity on the thread that created it. Message 11
 * carries a list in obj, which replaces the activity's subjects and fills the subject view;
 * message -11 shows a failure toast.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;

import java.util.List;

class StoreHandler extends Handler {
	final CourseStoreActivity activity;

	StoreHandler(CourseStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:// 加载科目列表
			activity.subjects = (List<ChapterGroup>) msg.obj;
			activity.subjectList.setSubjects(activity.subjects);
			break;
		case -11:// 获取科目列表失败
			ToastUtil.showToast(activity.getApplicationContext(), "科目列表获取失败");
			break;
		default:
			break;
		}
	}
}
