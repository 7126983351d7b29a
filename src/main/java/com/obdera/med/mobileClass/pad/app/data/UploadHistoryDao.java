/*
 * Stores per-video play positions in C_HISTORY and turns a user's recent unsynced rows into JSON
 * for upload. StringRecord fields are used by position: first is the user id, second the cware id,
 * third the video id, fourth the position in seconds, fifth the update time and sixth the cware
 * URL. save updates or inserts by the video, cware and user triple. loadByUser reads rows not yet
 * synced and updated within seven days, keeping the newest per cware, and toJson serializes such a
 * list. markSynced flags recent rows as held by the server.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.frame.log.Logger;
import com.obdera.lib.util.StringUtil;

public class UploadHistoryDao {
	// 日志标记
	private String tag = "UploadHistoryService";
	// 上下文对象
	private Context context;

	public UploadHistoryDao(Context context) {
		this.context = context;
	}

	/**
	 * 保存播放记录
	 */
	public void save(StringRecord entity) {
		if (entity == null) {
			return;
		}

		ContentValues values = new ContentValues();
		// 视频ID
		values.put("videoid", entity.getThird());
		// 集合ID
		values.put("cwareid", entity.getSecond());
		// 用户id
		values.put("userid", entity.getFirst());
		// 更新时间
		values.put("updatetime", entity.getFifth());
		// Stored in seconds, as CourseDao reads positions. A missing or non-numeric value is
		// stored as 0.
		int begtime = 0;
		// For example, "125" stores 125, while "12.5" or null throws and stores 0.
		try {
			// 开始播放时间，单位：秒
			begtime = Integer.valueOf(entity.getFourth());
		} catch (NumberFormatException e) {
			begtime = 0;
			e.printStackTrace();
		}
		// 开始播放时间
		values.put("lastplayposition", begtime);

		// 同步状态：1 服务器端有效记录 ，0 本地记录，服务器上没有
		values.put("synstatus", 1);
		// The subject and chapter of the video, so the row joins like a locally played one.
		Cursor owner = DatabaseManager.getInstance().query(
				"select c.subjectid, v.chapterid from c_cware c inner join c_video v on v.cwareid = c.cwareid"
						+ " where c.cwareid = ? and v.videoid = ?",
				new String[] { entity.getSecond(), entity.getThird() });
		// With no matching cware and video pair, subjectid and chapterid are left out: an update
		// keeps their old values and an insert leaves them NULL.
		if (owner.moveToNext()) {
			values.put("subjectid", owner.getString(0));
			values.put("chapterid", owner.getString(1));
		}
		owner.close();

		// 查看是否已经存在该集合的历史记录
		String where = "videoid = ? and cwareid = ? and userid = ?";
		String[] args = { entity.getThird(), entity.getSecond(),
				entity.getFirst() };
		// Update first, and insert only when no row matched the video, cware and user triple.
		int cnt = DatabaseManager.getInstance().update("C_HISTORY", values, where,
				args);
		// 没有更新到记录则新增
		if (cnt <= 0) {
			DatabaseManager.getInstance().insert("C_HISTORY", null, values);
		}
	}

	/**
	 * 将已保存在服务器上的记录同步状态改为1
	 */
	public void markSynced() {
		ContentValues values = new ContentValues();
		// 同步状态：1 服务器端有效记录 ，0 本地记录，服务器上没有
		values.put("synstatus", 1);
		// Applies to every user's rows. julianday subtraction gives days, so a row updated 6.5
		// days ago by local time is flagged and one updated 7 days ago is not.
		DatabaseManager.getInstance().update("C_HISTORY", values,
				"julianday(datetime('now','localtime'))-julianday(updatetime) <7", null);
	}

	/**
	 * 转为json字符串
	 */
	public String toJson(List<StringRecord> listStringRecord) {
		// Null gives an empty string, while an empty list gives {"history":[]}.
		if (listStringRecord == null) {
			return "";
		}
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			int length = listStringRecord.size();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject_temp = new JSONObject();
				jsonObject_temp.put("uid", listStringRecord.get(i).getFirst());
				jsonObject_temp.put("cwareid", listStringRecord.get(i)
						.getSecond());
				jsonObject_temp.put("videoid", listStringRecord.get(i)
						.getThird());
				jsonObject_temp.put("nextBegineTime", listStringRecord.get(i)
						.getFourth());
				jsonObject_temp.put("updateTime", listStringRecord.get(i)
						.getFifth());
				jsonObject_temp.put("cwareUrl", listStringRecord.get(i)
						.getSixth());
				jsonArray.put(i, jsonObject_temp);
			}
			jsonObject.put("history", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 根据用户id查播放历史
	 */
	public List<StringRecord> loadByUser(String userid) {
		// A null or empty id returns null. A failure before the list is created also returns null,
		// while a failure mid-loop returns the records gathered so far.
		if (StringUtil.isEmpty(userid)) {
			return null;
		}
		List<StringRecord> list = null;
		try {
			String sql = "select videoid,cwareid,userid,updatetime,lastplayposition from C_HISTORY "
					+ " where synstatus <>1 and  userid = ? and julianday(datetime('now','localtime'))-julianday(updatetime) <7 order by cwareid,updatetime desc";
			String[] args = { userid };
			Cursor cr = DatabaseManager.getInstance().query(
					sql, args);
			list = new ArrayList<StringRecord>();
			String cwaid = "";
			while (cr.moveToNext()) {
				// 同一集合只取最新的一条记录
				if (!cwaid.equals(cr.getString(1))) {
					cwaid = cr.getString(1);
					StringRecord record = new StringRecord();
					record.setThird(cr.getString(0));
					record.setSecond(cwaid);
					record.setFirst(cr.getString(2));
					record.setFifth(cr.getString(3));
					// Positions are stored in seconds.
					int dur = cr.getInt(4);
					record.setFourth(dur + "");
					// The cware URL is not stored in C_HISTORY, so it is sent as an empty string.
					record.setSixth("");
					list.add(record);
				}
			}
			cr.close();
		} catch (Exception e) {
			Logger.error(tag, e.getMessage());
		}
		return list;
	}

}
