/*
 * Builds signed GET URLs for payment, order, open-course, recharge-card and union-pay endpoints.
 * Each builder formats the current time with DateUtil and hashes a method-specific string that
 * ends in either the configured personal key or the user token. It then puts the hash under "pkey"
 * in a parameter map and hands that map to RequestHelper.buildUrl, together with a configured base
 * URL and a configured path. The hashed order, hash function and parameter names (ptime versus
 * time, sid, uid) differ per endpoint. Any change must therefore keep each method's own recipe
 * intact.
 */
package com.obdera.med.mobileClass.pad.api;

import android.util.Log;

import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ApiUrls {
	/**
	 * These fields are read once at class load. Later changes to the properties are not seen
	 * here; the user token is read when a URL is built.
	 */
	private static final String cwareApi = AppConfig.getInstance().getProperties().getProperty("cwareapi");
	private static final String courseApi = AppConfig.getInstance().getProperties().getProperty("courseapi");
	/**
	 * Appended last in every hash except the order URL's. If the property is missing, getProperty
	 * gives null, and concatenation turns that into the text "null".
	 */
	private static final String personalKey = AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
	private static final String classApi = AppConfig.getInstance().getProperties().getProperty("classapi");
	private static final String platformSource = AppConfig.getInstance().getProperties().getProperty("platformsource");
	private static final String payReturnApi = AppConfig.getInstance().getProperties().getProperty("PAY_RETURN_API");
	private static final String shopApi = AppConfig.getInstance().getProperties().getProperty("shopapi");
	private static final String courseMajorApi = AppConfig.getInstance().getProperties().getProperty("COURSE_MAJOR_INTERFACE");
	private static final String signApi = AppConfig.getInstance().getProperties().getProperty("SINGN_INTERFACE");
	private static final String orderApi = AppConfig.getInstance().getProperties().getProperty("ORDER_INTERFACE");
	private static final String openCourseApi = AppConfig.getInstance().getProperties().getProperty("COURSE_OPEN_COURSE_INTERFACE");
	private static final String mySubjectApi = AppConfig.getInstance().getProperties().getProperty("COURSE_MYSUBJECT_INTERFACE");
	private static final String myVideoApi = AppConfig.getInstance().getProperties().getProperty("COURSE_MYVIDEO_INTERFACE");
	private static final String timeListApi = AppConfig.getInstance().getProperties().getProperty("COURSE_TIMELIST_INTERFACE");
	private static final String rechargeCardApi = AppConfig.getInstance().getProperties().getProperty("RECHARGE_CARD_INTERFACE");
	private static final String unionPayApi = AppConfig.getInstance().getProperties().getProperty("UNION_PAY");
	private static final String unionNotifyApi = AppConfig.getInstance().getProperties().getProperty("UNION_NOTIFY");
	private static final String compositeScoreApi = AppConfig.getInstance().getProperties().getProperty("COMPOSITE_SCORE_INTERFACE");
	private static final String questionProgressApi = AppConfig.getInstance().getProperties().getProperty("GET_QUESTION_PROGRESS_INTERFACE");
	private static final String courseProgressApi = AppConfig.getInstance().getProperties().getProperty("GET_COURSE_PROGRESS_INTERFACE");
	private static final String hearCourseApi = AppConfig.getInstance().getProperties().getProperty("GET_HEAR_COURS_INTERFACE");
	private static final String questionReportApi = AppConfig.getInstance().getProperties().getProperty("QUESTION_REPORT");
	private static final String questionAssignApi = AppConfig.getInstance().getProperties().getProperty("GET_QUESTUON_ASSIGN");

	/**
	 * Only the fixed subject, totalFee, ptime and the key are hashed, so with totalFee "10" the
	 * input is "SCHOOL_PRODUCT10" + ptime + key. The uid is sent but not hashed.
	 */
	public static String getSignPayUrl(String userID, String totalFee) {
		String ptime = DateUtil.formatDate(new Date());
		String pkey = HashUtil.hash("SCHOOL_PRODUCT" + totalFee + ptime + personalKey);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("ptime", ptime);
		params.put("uid", userID);
		params.put("subject", "SCHOOL_PRODUCT");
		params.put("body", "SCHOOL_PRODUCT");
		params.put("totalFee", totalFee);
		// The notify URL is the course base joined with the pay-return path, and it travels as an
		// ordinary parameter.
		params.put("notifyUrl", courseApi + payReturnApi);
		return RequestHelper.buildUrl(courseApi + signApi, params);

	}

	public static String getOrderUrl(String userID, String courseID) {
		String ptime = DateUtil.formatDate(new Date());
		// Hashes the user token rather than personalKey, read now so a login after class load
		// counts. The timestamp is sent as "time".
		String pkey = HashUtil.hash(AppPreference.getInstance().getUserToken() + ptime + userID + courseID);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("time", ptime);
		params.put("uid", userID);
		params.put("courseIDs", courseID);
		// The order path sits on the course base, and the hash covers the token, time, uid and
		// course IDs in that order.
		return RequestHelper.buildUrl(courseApi + orderApi, params);

	}

	/***
	 * 获取开放课程url
	 */
	public static String getOpenCourseUrl(String userID) {
		// The hash is time, uid, key. It is the same whichever timestamp parameter name is chosen
		// below.
		String ptime = DateUtil.formatDate(new Date());
		String pkey = HashUtil.hash(ptime + userID + personalKey);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("uid", userID);
		// A fresh random long makes two URLs built within the same formatted time still differ.
		params.put("random", String.valueOf(new Random().nextLong()));
		// The timestamp goes under "ptime" only when the configured domain equals this value, and
		// under "time" otherwise. get returns an Object, so the match holds only when a String is
		// stored.
		if ("@netschool.example".equals(AppConfig.getInstance().getProperties().get("domain"))) {
			params.put("ptime", ptime);
		} else {
			params.put("time", ptime);
		}
		Log.e("error", "getOpenCourseUrl各网使用time还是ptime");
		return RequestHelper.buildUrl(courseApi + openCourseApi, params);
	}

	/***
	 * 获取充值卡url
	 */
	public static String getRechargeCardUrl(String userID, String userName, String cardNum) {
		String ptime = DateUtil.formatDate(new Date());
		// Uses altHash, not hash. Hashed order: userName, cardNum, userID, ptime, key.
		String pkey = HashUtil.altHash(userName + cardNum + userID + ptime + personalKey);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("uid", userID);
		params.put("cardNum", cardNum);
		params.put("userName", userName);
		params.put("time", ptime);
		// This is the only builder here that uses the shop base; all the others use the course
		// base.
		return RequestHelper.buildUrl(shopApi + rechargeCardApi, params);
	}

	/***
	 * 支持银联接口
	 */
	public static String getUnionPayUrl(String sessionID, String orderID, String totalMoney) {
		String ptime = DateUtil.formatDate(new Date());
		// Hashed order: orderID, totalMoney, sessionID, ptime, key. The fixed flag "1" is sent but
		// not hashed.
		String pkey = HashUtil.hash(orderID + totalMoney + sessionID + ptime + personalKey);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("time", ptime);
		params.put("sid", sessionID);
		params.put("orderID", orderID);
		params.put("totalMoney", totalMoney);
		params.put("flag", "1");
		return RequestHelper.buildUrl(courseApi + unionPayApi, params);
	}

	/***
	 * 回调银联支付
	 */
	public static String getUnionNotifyUrl(String sessionID, String externalID) {
		String url = courseApi + unionNotifyApi;
		String ptime = DateUtil.formatDate(new Date());
		// Uses altHash. Hashed order: sessionID, ptime, externalID, key.
		String pkey = HashUtil.altHash(sessionID + ptime + externalID + personalKey);
		Map<String, String> params = new HashMap<String, String>();
		// As in the open-course URL, a random long keeps repeated URLs distinct.
		params.put("random", String.valueOf(new Random().nextLong()));
		params.put("pkey", pkey);
		params.put("time", ptime);
		params.put("sid", sessionID);
		// The parameter name is sent with exactly this casing.
		params.put("exterNalId", externalID);
		return RequestHelper.buildUrl(url, params);
	}
}
