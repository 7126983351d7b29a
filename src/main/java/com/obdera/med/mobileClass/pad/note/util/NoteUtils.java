/*
 * Static helpers for the note screens: string and list checks, a query-string builder used to log
 * request URLs, dp-to-pixel conversion, date reformatting, JSON parameter building, and a pair of
 * slide animations for use with showViews and hideViews.
 */
package com.obdera.med.mobileClass.pad.note.util;

import android.content.Context;
import android.view.animation.TranslateAnimation;

import com.obdera.lib.util.DateUtil;
import com.obdera.med.mobileClass.pad.note.bean.VideoIDs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** @ClassName: NoteUtils
 * @Description:工具类
 */
public class NoteUtils {

	public static boolean isStringValid(String str) {
		// The literal text "null" counts as invalid, the same as null or empty.
		return ((str != null) && (str.length() > 0) && ("null".equals(str)) == false);
	}

	public static boolean isListNotEmpty(List list) {
		return ((list != null) && (list.size() > 0));
	}
	
	/**
	 * Keys and values are appended unencoded, in the map's iteration order; the "?" is added even
	 * when params is null or empty, so "a" with no params gives "a?".
	 */
	public static String buildUrl(String pathURL, Map<String, String> params) {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(pathURL + "?");
		if (params != null && params.size() > 0) {
			int i = 0;
			for (String key : params.keySet()) {
				if (i == 0) {
					sBuffer.append(key + "=" + params.get(key));
				} else {
					sBuffer.append("&" + key + "=" + params.get(key));
				}
				i++;
			}
		}
		return sBuffer.toString();
	}

	/** @Description:打印log日志 */
	public static void printLog(String s) {
		System.out.println(s);
	}
	public static int dpToPx(Context context,float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** @Description:格式化时间 */
	public static String formatTime(String time) {
		String result = "";
		// Returns an empty string for null, empty or unparseable input, because parse failures are
		// caught and ignored.
		if (time != null && time.length() != 0) {
			String format = "yyyy-MM-dd hh:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			java.util.Date videoTime = null;
			try {
				videoTime = sdf.parse(time);
				result = DateUtil.formatDate(videoTime);
			} catch (ParseException e) {
			}
		}

		return result;
	}

	/** @Description:得到json参数形式 */
	public static String toJsonParams(ArrayList<VideoIDs> videoIDList, String uid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("vidoeList", videoIDList);// 视频列表
		return JsonUtil.toJson(map);
	}

	/** @Description:创建隐藏的动画 */
	public static TranslateAnimation createHideAnimation() {
		// 消失的动画
		TranslateAnimation hideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 100.0f);
		hideAnimation.setDuration(300);
		return hideAnimation;
	}

	/** @Description:创建显示动画 */
	public static TranslateAnimation createShowAnimation() {
		// 出现的动画
		TranslateAnimation showAnimation = new TranslateAnimation(0.0f, 0.0f, 100.0f, 0.0f);
		showAnimation.setDuration(300);
		return showAnimation;
	}

}
