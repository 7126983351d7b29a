/*
 * Static helpers that check whether a timestamp falls on the current day and that show the login
 * and purchase dialogs. Each dialog method builds an AlertDialog on the given activity. Its
 * positive button hands the from tag and ids to LoginClickListener or BuyClickListener, and its
 * negative button only dismisses. The shorter overloads pass null for the ids they lack.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.app.Activity;
import android.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ResultChecker {

	/**
	 * 判断是否是当天
	 * 
	 * @param time
	 */
	public static boolean isToday(String time) {
		// Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and compares year, month and day
		// with now, so any time from 00:00:00 to 23:59:59 of the current date counts. Null, empty
		// or unparsable text returns false.
		boolean flag = true;
		if (time != null && !"".equals(time)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date now = new Date();
			Date date;
			try {
				date = format.parse(time);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			Calendar pre = Calendar.getInstance();
			Calendar cur = Calendar.getInstance();

			pre.setTime(date);
			cur.setTime(now);

			if (pre.get(Calendar.YEAR) == cur.get(Calendar.YEAR)
					&& pre.get(Calendar.MONTH) == cur.get(Calendar.MONTH)
					&& pre.get(Calendar.DATE) == cur.get(Calendar.DATE)) {
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}

		return flag;
	}

	/**
	 * 显示“请先登录”提示框
	 * 
	 * @param from
	 * @param activity
	 */
	public static void showLoginPrompt(final String from, Activity activity) {
		// With null cware and cw ids, LoginClickListener starts LoginActivity without asking for a
		// result.
		showLoginPromptFull(from, activity, null, null, null);
	}

	/**
	 * 显示“请先登录”提示框
	 * 
	 * @param from
	 * @param activity
	 * @param subjectId
	 * @param cwareId
	 * @param cwId
	 */
	public static void showLoginPromptFull(final String from,
			Activity activity, final String subjectId, final String cwareId,
			final String cwId) {
		// LoginClickListener takes cwareId, then cwId, then subjectId, which is a different order
		// from this method's parameters.
		new AlertDialog.Builder(activity)
				.setTitle("请先登录")
				.setMessage("该功能不提供试听或试用,已购买用户请登录后使用.")
				.setPositiveButton("登录",
						new LoginClickListener(activity, from, cwareId, cwId,
								subjectId)).setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 显示“请先购买”提示框
	 * 
	 * @param from
	 * @param activity
	 * @param subjectId
	 */
	public static void showLoginPromptWithId(final String from,
			Activity activity, final String subjectId) {
		// Shows the purchase dialog, not the login dialog, and passes only the subject id.
		showBuyPrompt(from, activity, subjectId, null, null);
	}

	/**
	 * 显示“请先购买”提示框
	 * 
	 * @param from
	 * @param activity
	 * @param subjectId
	 * @param cwareId
	 * @param cwId
	 */
	public static void showBuyPrompt(final String from, Activity activity,
			final String subjectId, final String cwareId, final String cwId) {
		new AlertDialog.Builder(activity)
				.setTitle("请先购买")
				.setMessage("该功能不提供试用体验，请购买后使用.")
				.setPositiveButton(
						"购买",
						new BuyClickListener(activity, from, subjectId,
								cwareId, cwId)).setNegativeButton("取消", null)
				.show();
	}

}
