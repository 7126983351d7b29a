/*
 * Turns a course response JSON string into a map for the DataSourceProvider fetcher contract. It
 * reads code, and when code is 1 or 2 it joins the courseList IDs into one comma-separated string
 * and builds a LessonDetail for each videoList entry. An empty response gives an empty map. Any
 * exception stops parsing and returns whatever was collected so far.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：课程列表响应解析器，包访问属性.
 */

class CourseResponseParser implements DataSourceProvider.DataFetcher{
	final DataSourceProvider loader;
	CourseResponseParser(DataSourceProvider loader) { this.loader = loader; }
	@Override
	public Object load(Context context,String[] args, Object response) {
		return parseCourseVideos(context,args, response);
	}
	
	/**
	 * Result keys: "code" whenever the JSON has a code field, whatever its value; "courseId" and
	 * "videos" only for code 1 or 2 with non-empty arrays.
	 */
	public Map<String, Object> parseCourseVideos(Context context, String[] args, Object response) {
		String resultString = (String) response;
		Map<String, Object> param = new HashMap<String, Object>();
		boolean isNull = TextUtils.isEmpty(resultString);
		try {
			if (!isNull) {
				JSONObject dataJson = new JSONObject(resultString);
				String resultCode = null;
				if (dataJson.has("code")) {
					resultCode = dataJson.getString("code");
					if ("1".equals(resultCode) || "2".equals(resultCode)) {

						if (dataJson.has("courseList")) {
							JSONArray courseArray = dataJson
									.optJSONArray("courseList");
							if (courseArray != null && courseArray.length() > 0) {
								StringBuilder buffer = new StringBuilder();
								for (int i = 0; i < courseArray.length(); i++) {
									JSONObject courseJson = courseArray
											.optJSONObject(i);
									buffer.append(courseJson.optString("courseID",
											"")).append(",");
								}
								// Drops the trailing comma, e.g. IDs 12 and 34 give "12,34"; the
								// array has at least one entry here, so there is always a comma to
								// drop.
								buffer.deleteCharAt(buffer.length() - 1);
								param.put("courseId", buffer.toString());
							}
						}

						if (dataJson.has("videoList")) {
							JSONArray videoArray = dataJson
									.optJSONArray("videoList");
							if (videoArray != null && videoArray.length() > 0) {
								List<LessonDetail> lessonList = new ArrayList<LessonDetail>();
								for (int i = 0; i < videoArray.length(); i++) {
									JSONObject videoJson = videoArray
											.optJSONObject(i);
									LessonDetail lessonDetail = new LessonDetail();
									try {
										// A missing videoType gives level 1. A non-numeric one
										// throws before category and video id are set, but the
										// inner catch still lets the URL and id fields below be
										// filled.
										lessonDetail.setLevel(Integer.parseInt(videoJson
												.optString("videoType", "1")));
										String category = "", courseName = "";
										// args[0] is the category (cwID) and args[1] the linked
										// video's id; both stay unset when args is null or empty.
										if (args != null && args.length > 0) {
											category = args[0];
											if (args.length > 1) {
												courseName = args[1];
											}
											lessonDetail.setCategory(category);
											lessonDetail.setVideoId(courseName);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Field mapping: cwareurl goes to tag, videourl to file URL
									// and cwareid to speaker, each defaulting to an empty string.
									lessonDetail.setTag(videoJson.optString(
											"cwareurl", ""));
									lessonDetail.setFileUrl(videoJson.optString(
											"videourl", ""));
									lessonDetail.setSpeaker(videoJson.optString(
											"cwareid", ""));
									lessonList.add(lessonDetail);
								}
								param.put("videos", lessonList);
							}
						}
					}
					param.put("code", resultCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return param;
	}
}
