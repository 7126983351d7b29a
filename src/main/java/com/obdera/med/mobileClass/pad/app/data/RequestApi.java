/*
 * Builds signed GET URLs for the course, key, video, paper and detail services. buildRequestUrl
 * reads the user and subject ids from PageExtra, the current time, and the key p from
 * AppPreference. It then fills a parameter map per CourseType, including a pkey hash over a
 * type-specific concatenation. Finally it appends the map to the base URL from getBaseUrl through
 * appendParams. Extra inputs such as course or cw ids travel in the enum's shared args array,
 * which must be set before the call.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.Context;
import android.net.Uri;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 项目对外的数据接口
 */
public class RequestApi {
	private Properties properties;
	private Context context;
	/**
	 * When true, logError prints stack traces and buildRequestUrl logs each URL it builds.
	 */
	public static boolean debug = true;

	/**
	 * Logs only when debug is on and the throwable carries a message; a null message suppresses
	 * even the stack trace.
	 */
	public static void logError(Throwable th) {
		if (debug) {
			if (th != null && th.getMessage() != null) {
				th.printStackTrace();
				Logger.error("RequestApi", th.getMessage() + "--");
			}
		}
	}

	/**
	 * 数据请求类型
	 */
	public enum CourseType {
		Cware("课件"), Subject("我的课程"), Key("获取key"), Major("试听课程"), Video(
				"章节列表"), Paper("试卷列表"), CwareDetail("课件详情");

		CourseType(String label) {
			this.label = label;
		}

		public String label;
		/**
		 * Mutable and shared by every user of the constant, since enum values are singletons.
		 * buildRequestUrl reads args[0] as the class, paper or cw id and args[1] as the video id.
		 * A value set for one request therefore stays until it is overwritten.
		 */
		public String[] args;
	}

	public RequestApi(Context context) {
		this.context = context;
		this.properties = AppConfig.getInstance().getProperties();
	}

	/**
	 * 组装请求
	 * 
	 * @param courseType
	 */
	public String buildRequestUrl(CourseType courseType) {
		String url = "";

		AppPreference appConfig = AppPreference.getInstance();

		String uid = PageExtra.getUid();
		String subjectId = PageExtra.getSubjectId();
		// The same formatted string goes into each hash and is sent as the time or ptime
		// parameter.
		String time = DateUtil.format(new Date());
		Map<String, String> params = new HashMap<String, String>();
		String p = appConfig.getPrivateKey();
		String[] args = courseType.args;

		switch (courseType) {
		case Cware:
			String key;
			params.put("time", time);
			params.put("platformSource", "7");
			// For bought subjects the hash includes uid and uid is sent; for trial users the hash
			// is subjectId+time+p only and no uid is sent.
			boolean isTry = !CourseDao.isSubjectBought(subjectId, uid);
			if (!isTry) {
				key = HashUtil.hash(subjectId + uid + time + p);
				params.put("uid", uid);
				params.put("pkey", key);
			} else {
				key = HashUtil.hash(subjectId + time + p);
				params.put("pkey", key);
			}
			params.put("courseID", subjectId);
			url = getBaseUrl(CourseType.Cware);
			url = this.appendParams(url, params);
			break;
		case Subject:
			key = HashUtil.hash(PageExtra.getSid() + time + p);
			params.put("pkey", key);
			params.put("time", time);
			params.put("sid", PageExtra.getSid());
			params.put("platformSource", "7");
			url = getBaseUrl(CourseType.Subject);
			url = this.appendParams(url, params);
			break;
		case Key:
			// Key signs with the PRIVATE_KEY property from AppConfig, with a literal fallback when
			// it is absent, rather than with the AppPreference key p.
			String privateKey = properties.getProperty("PRIVATE_KEY",
					"PRIVATE_KEY_PLACEHOLDER");
			key = HashUtil.hash(time + privateKey);
			params.put("pkey", key);
			params.put("time", time);
			url = getBaseUrl(CourseType.Key);
			url = this.appendParams(url, params);
			break;
		case Major:
			key = HashUtil.hash(uid + time + p);
			params.put("pkey", key);
			params.put("time", time);
			params.put("uid", uid);
			params.put("platformSource", "7");
			url = getBaseUrl(CourseType.Major);
			url = this.appendParams(url, params);
			break;
		case Video:
			// A missing or empty args array yields an empty classid instead of an exception.
			String courseId = (args != null && args.length > 0) ? args[0] : "";
			// Unlike the other types, this uses altHash over a fixed prefix plus time, and the
			// time is sent as ptime.
			key = HashUtil.altHash("SALT_PLACEHOLDER" + time);
			params.put("pkey", key);
			params.put("ptime", time);
			params.put("classid", courseId);
			params.put("sid", PageExtra.getSid());
			params.put("platformSource", "7");
			isTry = !CourseDao.isSubjectBought(PageExtra.getSubjectId(),
					PageExtra.getUid());
			// Bought subjects send GetType 2 with the UserName; trial users send GetType 1 and no
			// name.
			if (!isTry) {
				params.put("GetType", "2");
				params.put("UserName", PageExtra.getUserName());
			} else {
				params.put("GetType", "1");
			}
			url = getBaseUrl(CourseType.Video);
			url = this.appendParams(url, params);
			break;
		case Paper:
			String id = "";
			if (args != null && args.length > 0) {
				id = args[0];
			}
			key = HashUtil.hash(id + time + p);
			params.put("pkey", key);
			params.put("time", time);
			params.put("centerID", id);
			url = getBaseUrl(CourseType.Paper);
			url = this.appendParams(url, params);
			break;
		case CwareDetail:
			// Either id defaults to an empty string; for example, args {"12"} gives cwID=12 and an
			// empty videoID.
			String cwId = "", videoId = "";
			if (args != null && args.length > 0) {
				cwId = args[0];
				if (args.length > 1) {
					videoId = args[1];
				}
			}
			params.put("videoID", videoId);
			params.put("cwID", cwId);
			key = HashUtil.hash(uid + cwId + time + p);
			params.put("pkey", key);
			params.put("time", time);
			params.put("uid", uid);
			url = getBaseUrl(CourseType.CwareDetail);
			url = this.appendParams(url, params);
			break;
		}
		if (debug) {
			Logger.info("RequestApi", courseType.label + " url=" + url);
		}
		return url;
	}

	/**
	 * 根据请求类型,获取对应域名基础URL
	 * 
	 * @param courseType
	 */
	public String getBaseUrl(CourseType courseType) {
		// Video uses the cwareapi host, Paper uses examapi and every other type uses courseapi,
		// each concatenated with an endpoint property. A missing property becomes the text "null"
		// in the concatenation, and trim strips surrounding whitespace.
		String url = "";
		switch (courseType) {
		case Cware:
			url = properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_SUBJECT_INTERFACE");
			break;
		case Subject:
			url = properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_MYSUBJECT_INTERFACE");
			break;
		case Key:
			url = properties.getProperty("courseapi")
					+ properties.getProperty("GET_PRIVATE_KEY");
			break;
		case Major:
			url = properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_MAJOR_INTERFACE");
			break;
		case Video:
			url = properties.getProperty("cwareapi")
					+ properties.getProperty("COURSE_MYVIDEO_INTERFACE");
			break;
		case Paper:
			url = properties.getProperty("examapi")
					+ properties.getProperty("EXAM_QZ_PAPERVIEWLIST");
			break;
		case CwareDetail:
			url = properties.getProperty("courseapi")
					+ properties.getProperty("CWARE_DETAIL");
			break;
		}
		return url.trim();
	}

	/**
	 * 使URL附带参数
	 * 
	 * @param url
	 * @param params
	 */
	public String appendParams(String url, Map<String, String> params) {
		// A null url or null params returns url unchanged. Uri.Builder encodes each value, and
		// pairs are appended in HashMap iteration order, which is unspecified.
		if (url != null && params != null) {
			Uri.Builder builder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			url = builder.toString();
		}
		return url;
	}
}
