/*
 * Builds signed GET requests for the user's subjects and for a class's videos, and queues them on
 * the application's Volley request queue. Parameters go into a map with a pkey hash built from the
 * current formatted time, and RequestHelper appends them to a base URL read from AppConfig
 * properties. The listener classes in this package handle the responses and read context, handler
 * and orderType back from this loader. Both load methods return at once, and results arrive later
 * through those listeners.
 */
package com.obdera.med.mobileClass.pad.shopping.order;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OrderLoader {

	Context context;
	Handler handler;
	/**
	 * Set by loadVideos and read by VideoSuccessListener when the response arrives, so it holds
	 * the value from the latest loadVideos call at that moment. It is null until loadVideos runs.
	 */
	String orderType = null;

	public OrderLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获取我的课程
	 */
	public void loadSubjects() {
		String userName = PageExtra.getUserName();
		String curTime = DateUtil.format(new Date());
		final Map<String, String> params = new HashMap<String, String>();
		// pkey hashes the user name, the time string and the value of getUserId together, and the
		// same time string is also sent as time.
		params.put("pkey", HashUtil.hash(userName + curTime + getUserId()));
		params.put("time", curTime);
		params.put("sid", userName);
		params.put("platformSource",
				AppConfig.getInstance().getProperties().getProperty("platformsource"));

		// 发起请求
		String url = RequestHelper.buildUrl(AppConfig.getInstance().getProperties()
				.getProperty("courseapi")
				+ AppConfig.getInstance().getProperties()
				.getProperty("COURSE_MYSUBJECT_INTERFACE"), params);
		StringRequest request = new StringRequest(url, new SubjectSuccessListener(this),
				new SubjectErrorListener(this));
		BaseApplication.getInstance().addRequest(request);
	}

	/**
	 * 获取我的视频
	 */
	public void loadVideos(String classId, String courseId, final String subjectTitle) {
		String userId = PageExtra.getUserId();
		String curTime = DateUtil.format(new Date());
		String pkey = HashUtil.hashKey("API_SECRET_PLACEHOLDER" + curTime );
		final Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("ptime", curTime);
		params.put("classid", classId);
		params.put("sid", PageExtra.getUserName());
		params.put("platformSource",
				AppConfig.getInstance().getProperties().getProperty("platformsource"));

		// When CourseDao reports the subject bought for this user, GetType is 2 and the session
		// value is sent as UserName; otherwise GetType is 1. The choice is also kept in orderType.
		if (CourseDao.isSubjectBought(subjectTitle,PageExtra.getUserId())) {
			orderType = "2";
			params.put("GetType", "2");
			params.put("UserName",PageExtra.loadSessionValue());
		}else {
			orderType = "1";
			params.put("GetType", "1");
		}

		// 发起请求
		String url = RequestHelper.buildUrl(AppConfig.getInstance().getProperties()
				.getProperty("cwareapi")
				+ AppConfig.getInstance().getProperties()
				.getProperty("COURSE_MYVIDEO_INTERFACE"), params);
		StringRequest request = new StringRequest(url,
				new VideoSuccessListener(this, courseId, userId),
				new VideoErrorListener(this));
		BaseApplication.getInstance().addRequest(request);
	}

	/**
	 * 获取privateKey
	 */
	private String getUserId() {
		return AppPreference.getInstance().getPrivateKey();
	}
}
