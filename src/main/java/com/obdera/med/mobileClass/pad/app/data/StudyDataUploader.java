/*
 * Stores the player's study actions in the user_study_action table through DatabaseManager and
 * builds the JSON of a user's records for upload. saveAction looks up a row by user ID and jyID,
 * then either merges into it by adding the durations or inserts a new row; saveAllActions runs
 * saveAction for every entry of a table. buildStudyRecordJson reads a user's rows back grouped by
 * courseware, and deleteByUserId removes them.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.frame.log.Logger;
import com.obdera.frame.player.paper.StudyAction;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.util.RequestHelper;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 播放器学习记录的本地存储及JSON生成
 * 
 */
public class StudyDataUploader {

	private Context context;

	public StudyDataUploader(Context context) {
		this.context = context;
	}

	/**
	 * 生成用户学习记录的JSON, 无记录时返回空串
	 */
	public String buildStudyRecordJson(String uid) {
		// An empty user ID yields an empty string, the same value returned when no rows exist or
		// an error occurs.
		if (RequestHelper.isEmpty(uid)) {
			return "";
		}
		String imei = PhoneUtil.getImei(context);
		JSONObject jasObj = new JSONObject();
		String imia = "1";
		String devicetype = "000000000";
		String deviceID = "";
		if (RequestHelper.isNotEmpty(imei)) {
			deviceID = imia + imei + devicetype;
			// The device ID is "1" plus the IMEI plus nine zeros, cut to ten characters: a
			// 15-digit IMEI gives "1" and its first nine digits, and a three-character IMEI gives
			// "1", those three and six zeros; without an IMEI the value is "1" followed by nine
			// zeros.
			deviceID = deviceID.substring(0, 10);
		} else {
			deviceID = imia + devicetype;
		}
		try {
			DatabaseManager dat = DatabaseManager.getInstance();
			String[] param = new String[] { uid };
			// Sorting by cwareID and then by studyTime descending puts each courseware's rows
			// together with the newest first, which the grouping loop relies on; at most 500 rows
			// are read.
			String sql = "select cwareID,studyTime,videoPlayposition,duration,videoID,"
					+ "jyID,userid from user_study_action where userid = ? order by cwareID, studyTime DESC limit 0,500";
			Cursor cursor = dat.query(sql, param);

			if (cursor.getCount() > 0) {
				String old_cwareID = "";
				JSONObject lastjasObj = null;
				JSONArray studyKcjyTime = null;
				JSONObject cwareObj = null;
				JSONArray jasonarray = new JSONArray();

				while (cursor.moveToNext()) {
					String cwareID = cursor.getString(0);
					// Rows with an empty cwareID are skipped.
					if (RequestHelper.isNotEmpty(cwareID)) {
						// A new cwareID closes the previous group and starts a new one whose last*
						// fields come from this first, newest row.
						if (!cwareID.equals(old_cwareID)) {
							if (lastjasObj != null) {
								jasonarray.put(lastjasObj);
							}
							lastjasObj = new JSONObject();
							studyKcjyTime = new JSONArray();
							cwareObj = new JSONObject();
							lastjasObj.put("deviceID", deviceID);
							lastjasObj.put("cwareID", cwareID);
							lastjasObj.put("lastVideoID", cursor.getString(4));
							lastjasObj.put("laststudyTime", cursor.getString(1));
							lastjasObj.put("lastPlayPosition",
									cursor.getString(2));
							// The array is attached before it is filled; later puts still show in
							// the output because the object holds the same array.
							lastjasObj.put("studyKcjyTime", studyKcjyTime);
							studyKcjyTime.put(cwareObj);
							cwareObj.put("jyID", cursor.getString(5));
							cwareObj.put("videoID", cursor.getString(4));
							cwareObj.put("studyTime", cursor.getString(1));
							cwareObj.put("videoPlayposition",
									cursor.getString(2));
							cwareObj.put("thisStudyTime", ""
									+ ((Integer.parseInt(cursor.getString(3))) / 60 + 1));
							old_cwareID = cwareID;
						} else {
							if (studyKcjyTime != null) {
								cwareObj = new JSONObject();
								studyKcjyTime.put(cwareObj);
								cwareObj.put("jyID", cursor.getString(5));
								cwareObj.put("videoID", cursor.getString(4));
								cwareObj.put("studyTime", cursor.getString(1));
								cwareObj.put("videoPlayposition",
										cursor.getString(2));
								cwareObj.put("thisStudyTime", ""
										+ ((Integer.parseInt(cursor
												.getString(3))) / 60 + 1));
							}
						}
					}
				}
				// The last group is added after the loop because no later cwareID change flushes
				// it.
				if (lastjasObj != null) {
					jasonarray.put(lastjasObj);
				}
				// The result is an object whose kcjyStr holds one entry per courseware.
				jasObj.put("kcjyStr", jasonarray);
				cursor.close();
				return jasObj.toString();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 添加播放记录
	 * 
	 * @param action
	 */
	public void insertAction(StudyAction action) {
		if (action == null) {
			return;
		}
		try {
			String sql = "insert into user_study_action "
					+ "(cwareID,studyTime,videoPlayposition,duration,videoID,jyID,userid) "
					+ "values (?,?,?,?,?,?,?)";
			Object[] param = new Object[] { action.cwareId, action.studyTime, action.playPosition,
					String.valueOf(action.duration), action.videoId, action.jyId, action.userId };
			DatabaseManager diskDB = DatabaseManager.getInstance();
			diskDB.execSQLWithArgs(sql, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 批量保存学习记录
	 * 
	 * @param hstable
	 */
	public void saveAllActions(Hashtable<String, StudyAction> hstable) {
		if (hstable == null) {
			return;
		}
		// The table's keys play no part in which row is matched, because saveAction matches on
		// user ID and jyID.
		for (Object object : hstable.keySet()) {
			StudyAction action = hstable.get(object);
			saveAction(action);
		}

	}

	/**
	 * 根据userID/jyID查询播放记录
	 * 
	 * @param action
	 * @return 如果记录不存在，则返回空
	 * 
	 */
	public StudyAction findAction(StudyAction action) {
		if (action == null) {
			return null;
		}
		// Returns a copy of the given action with only the duration replaced by the stored value,
		// or null when no row matches the user ID and jyID or the query fails.
		StudyAction selectAction = null;
		try {
			String sql = "select duration from user_study_action where userid = ? and jyID = ?";
			String[] param = new String[] { action.userId, action.jyId };
			Cursor cursor = DatabaseManager.getInstance().query(sql, param);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				selectAction = new StudyAction();
				selectAction.cwareId = action.cwareId;
				selectAction.duration = cursor.getString(0);
				selectAction.jyId = action.jyId;
				selectAction.studyTime = action.studyTime;
				selectAction.userId = action.userId;
				selectAction.videoId = action.videoId;
				selectAction.playPosition = action.playPosition;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectAction;
	}

	/**
	 * 
	 * @param oldAction
	 *            数据库查询出来的播放记录
	 * @param newAction
	 *            要合并的播放记录
	 */
	public void mergeAction(StudyAction oldAction, StudyAction newAction) {

		int duration = 0;
		// 构建更新条件
		String where = "userid = ? and jyID = ?";
		String[] whereArgs = { newAction.userId, newAction.jyId };
		ContentValues values = new ContentValues();
		values.put("cwareID", newAction.cwareId);
		try {
			// The stored duration becomes old plus new, so "30" and "45" give "75"; if either
			// value fails to parse, duration stays 0 and 0 is written.
			int newduration = Integer.parseInt(newAction.duration);
			duration = Integer.parseInt(oldAction.duration) + newduration;
		} catch (Exception e) {
			Logger.error("UserActionService", "NumberFormatException");
		}
		values.put("duration", duration + "");
		values.put("jyID", newAction.jyId);
		values.put("studyTime", newAction.studyTime);
		values.put("userid", newAction.userId);
		values.put("videoID", newAction.videoId);
		values.put("videoPlayposition", newAction.playPosition);
		// 更新播放记录 ，如果更新了N条记录 N < 1 则插入播放记录
		if (DatabaseManager.getInstance().update("user_study_action", values,
				where, whereArgs) < 1) {
			// Falls back to an insert when the update touched no row, such as when the row was
			// removed between findAction and this update.
			insertAction(newAction);
		}
	}

	public void saveAction(StudyAction action) {
		if (action == null) {
			return;
		}
		// Upsert keyed on user ID and jyID.
		StudyAction existedAction = findAction(action);
		if (existedAction != null) {
			mergeAction(existedAction, action);
		} else {
			insertAction(action);
		}
	}

	/**
	 * 删除userId相关的播放记录
	 * 
	 * @param userId
	 */
	public void deleteByUserId(String userId) {
		// An empty user ID deletes nothing.
		if (RequestHelper.isNotEmpty(userId)) {
			try {
				String sql = "delete from user_study_action where userid = ?";
				Object[] param = new Object[] { userId };
				DatabaseManager diskDB = DatabaseManager.getInstance();
				diskDB.execSQLWithArgs(sql, param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
