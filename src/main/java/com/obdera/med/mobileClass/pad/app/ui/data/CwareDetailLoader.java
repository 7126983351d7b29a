/*
 * Loads one course-detail map and turns the result into a screen change: the video player when the
 * response carries videos, the shopping screen otherwise, and the main screen on error. Results
 * arrive through the loader's own listener hooks, which post coded messages to a Handler.
 * LoadMessageCallback reads each code and calls back into the two start methods, which launch the
 * next activity and finish the current one. Each message is posted with a one-second delay.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;
import com.obdera.med.mobileClass.pad.player.ui.SinglePlayerController;

import java.util.ArrayList;
import java.util.Map;

public class CwareDetailLoader extends DataLoader<Map<String, Object>>
		implements DataLoadListener {

	private Activity activity;
	Handler handler;

	public CwareDetailLoader(Activity activity) {
		this(activity, RequestApi.CourseType.CwareDetail);
	}

	public CwareDetailLoader(Activity activity, RequestApi.CourseType type) {
		super(type);
		this.activity = activity;
		// Handler(Callback) binds to the constructing thread's Looper, so the loader must be built
		// on a thread that has one, such as the main thread.
		this.handler = new Handler(new LoadMessageCallback(this));
		// Registers itself so the load result comes back to onSuccess or onError.
		this.addListener(this);
		Intent intent = activity.getIntent();
		String[] params = intent.getStringArrayExtra("extra_string_array");
		// CourseType is an enum, so the args are written onto the shared constant; without the
		// extra, args left there by an earlier loader of the same type are still used.
		if (params != null) {
			this.dataType.args = params;
		}
	}

	@Override
	public void onSuccess() {
		Map<String, Object> data = this.getData();
		// A null or empty map posts no message, so the current screen stays open.
		if (data == null || data.isEmpty()) {
			return;
		}
		String responseCode = (String) data.get("code");
		String courseId = (String) data.get("courseId");
		// Only code "1" with a non-empty video list leads to the player; for example, code "1"
		// with no videos, or code "0", both post 9529 with the course id, which may be null.
		if ("1".equals(responseCode)) {
			@SuppressWarnings("unchecked")
			ArrayList<LessonDetail> videos = (ArrayList<LessonDetail>) data.get("videos");
			if (videos == null || videos.isEmpty()) {
				handler.sendMessageDelayed(handler.obtainMessage(9529, courseId), 1000L);
			} else {
				if (!TextUtils.isEmpty(courseId)) {
					PageExtra.setCourseId(courseId);
				}
				handler.sendMessageDelayed(handler.obtainMessage(9528, videos), 1000L);
			}
		} else {
			handler.sendMessageDelayed(handler.obtainMessage(9529, courseId), 1000L);
		}
	}

	@Override
	public void onError(Throwable t) {
		RequestApi.logError(t);
		Toast.makeText(activity, "初始化数据失败", Toast.LENGTH_SHORT).show();
		handler.sendEmptyMessageDelayed(9527, 1000L);
	}

	/**
	 * Requires a non-empty list; get(0) throws otherwise, which onSuccess guards against.
	 */
	void startVideoPlayer(ArrayList<LessonDetail> videos) {
		LessonDetail firstVideo = videos.get(0);
		Intent intent = new Intent(activity, SinglePlayerController.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", 0);
		bundle.putString("cwID", firstVideo.getCategory());
		bundle.putString("cwareID", firstVideo.getSpeaker());
		bundle.putString("cName", "");
		bundle.putString("cwareUrl", firstVideo.getTag());
		Logger.log("JsonParserFactory", "Videoid=" + firstVideo.getVideoId() + ",cwID="
				+ firstVideo.getCategory() + ",cwareID="
				+ firstVideo.getSpeaker() + ",cwareUrl=" + firstVideo.getTag()
				+ ",videourl=" + firstVideo.getVideoUrl());
		ArrayList<LessonGroup> videoGroups = new ArrayList<LessonGroup>();
		LessonGroup videoGroup = new LessonGroup();
		videoGroup.setLessons(videos);
		videoGroups.add(videoGroup);
		bundle.putSerializable("videos", videoGroups);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// Finishing removes this screen from the back stack, so pressing back in the player does
		// not return here.
		activity.finish();
	}

	void startSubjectActivity(String subjectId, Class<?> activityClass) {
		Intent shoppingIntent = new Intent(activity, activityClass);
		shoppingIntent.putExtra("subjectId", subjectId);
		activity.startActivity(shoppingIntent);
		activity.finish();
	}
}
