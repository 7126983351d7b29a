/*
 * Builds the JSON upload payloads from one user's rows in user_study_action, then deletes those
 * rows or flags them afterwards. buildStudyJson groups the rows by cwareID, newest studyTime
 * first, into one object per group that holds an entry for each row. buildSmallListJson joins
 * c_subject, c_cware and c_video and sums durations per chapter. deleteByUser and updateSyncState
 * act on the same rows by userid. An empty uid makes every method return null or do nothing, and
 * failures are caught and printed.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.util.StringUtil;

/*
 * 学习时长
 */
public class StudyTimeDao {

	/**
	 * Used only by buildStudyJson, to read the device id.
	 */
	private Context context;

	public StudyTimeDao(Context context) {
		this.context = context;
	}

	/**
	 * 创建上传服务器的json串
	 */
	public String buildStudyJson(String uid) {
		// 需要上传服务器的json串
		String studyStr = null;
		if (StringUtil.isNotEmpty(uid)) {
			// 上传服务器的学习历史
			JSONObject jsonkcjy;
			// 集合ID
			String cwareID = "";
			// 集合ID
			String cwareIDTemp = "";
			// 获取手机序列号
			String deviceStr = PhoneUtil.getDeviceId(context);
			// 获取之前产品id
			String keyBefore = AppConfig.getInstance().getConfig().getProperty(
					"platformsource");

			if (StringUtil.isNotEmpty(deviceStr)) {
				// The id is padded with nine zeros and cut to 10 characters: prefix "ab" and id
				// "123456" give "ab123456000000000", which becomes "ab12345600". The else branch
				// is not cut, so "ab" gives the 11-character "ab000000000".
				deviceStr = keyBefore + deviceStr + "000000000";
				deviceStr = deviceStr.substring(0, 10);
			} else {
				deviceStr = keyBefore + "000000000";
			}
			try {
				// Ordering by cwareID keeps each collection's rows next to each other, which the
				// grouping loop relies on. The first row in each group has the newest studyTime
				// and supplies that group's last* fields.
				String sql = "select cwareID,studyTime,videoPlayposition,duration,videoID,jyID,userid from user_study_action where userid = ? order by cwareID, studyTime DESC";
				String[] args = { uid };
				Cursor cr = DatabaseManager.getInstance().query(
						sql, args);
				// 如果没有数据直接推出
				if (cr.getCount() <= 0 || !cr.moveToFirst()) {
					cr.close();
					return studyStr;
				}

				// 上传服务器的学习历史数组
				JSONArray jsonArrTemp = new JSONArray();
				// 当前遍历的集合下的所有学习时长的数组
				JSONArray jsonarr = null;
				// 单个学习时长
				JSONObject jsonobjTemp = null;
				do {
					try {
						// 获取集合ID
						cwareIDTemp = cr.getString(0);

						// 如果没有集合ID
						if (!StringUtil.isNotEmpty(cwareIDTemp)) {
							// In a do-while, continue jumps to the moveToNext() condition, so
							// skipped rows still advance the cursor.
							continue;
						}
						// 如果集合相同
						if (cwareIDTemp.equals(cwareID)) {

							if (jsonarr != null) {

								JSONObject json = new JSONObject();
								// The entry is added to the array before its fields are set, so a
								// failure part way through, such as a non-numeric duration, leaves
								// a partial entry in the payload.
								jsonarr.put(json);

								// 教研id
								json.put("jyID", cr.getString(5));
								// 视频id
								json.put("videoID", cr.getString(4));
								// 拖放前时间
								json.put("studyTime", cr.getString(1));
								// 拖放后跳到的时间
								json.put("videoPlayposition",
										cr.getString(2));
								// 拖放前播放的时间
								json.put("thisStudyTime",
										(Integer.parseInt(cr
												.getString(3)) / 60 + 1)
												+ "");
							}
							continue;
						}
						// 上一个集合的记录
						if (jsonobjTemp != null) {
							// A new cwareID closes the previous group, so that group's object is
							// added to the result only now.
							jsonArrTemp.put(jsonobjTemp);
						}
						cwareID = cwareIDTemp;
						// 当前集合的记录Object
						jsonobjTemp = new JSONObject();
						// 当前集合下的学习时长数组
						jsonarr = new JSONArray();
						// 临时变量json
						JSONObject json = new JSONObject();

						// 设备id
						jsonobjTemp.put("deviceID", deviceStr);
						// 集合id
						jsonobjTemp.put("cwareID", cwareIDTemp);
						// 视频id
						jsonobjTemp.put("lastVideoID", cr.getString(4));
						// 最近学习时间,拖放前的市场点
						jsonobjTemp
								.put("laststudyTime", cr.getString(1));
						// 拖放后跳到的时间
						jsonobjTemp.put("lastPlayPosition",
								cr.getString(2));
						// 学习历史
						jsonobjTemp.put("studyKcjyTime", jsonarr);

						// 学习时长单个数据
						jsonarr.put(json);

						// 教研id
						json.put("jyID", cr.getString(5));
						// 视频id
						json.put("videoID", cr.getString(4));
						// 拖放前时间
						json.put("studyTime", cr.getString(1));
						// 拖放后跳到的时间
						json.put("videoPlayposition", cr.getString(2));
						// 拖放前播放的时间
						json.put("thisStudyTime",
								(Integer.parseInt(cr.getString(3)) / 60 + 1)
										+ "");
					} catch (Exception e) {
						// A bad row is logged and skipped, and the loop carries on with the next
						// row.
						Logger.warn("UserActionService",
								"function : selectAllRecordOfUser error in while");
					}

				} while (cr.moveToNext());
				cr.close();
				// 最后jsonobjTemp 都没有被添加到jsonArrTemp中去，
				// 这里为了让其加入到jsonArrTemp中去
				if (jsonobjTemp != null) {
					// The last group is never followed by a new cwareID, so it is added here.
					jsonArrTemp.put(jsonobjTemp);
				}
				jsonkcjy = new JSONObject();
				// The result has the form {"kcjyStr":[{deviceID, cwareID, lastVideoID,
				// laststudyTime, lastPlayPosition, studyKcjyTime:[{jyID, videoID, studyTime,
				// videoPlayposition, thisStudyTime}]}]}.
				jsonkcjy.put("kcjyStr", jsonArrTemp);
				studyStr = jsonkcjy.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return studyStr;
	}

	/**
	 * 创建上传服务器的小题串 scoredetail'
	 */
	public String buildSmallListJson(String uid) {
		// 需要上传服务器的json串
		String scoredetailStr = null;
		if (StringUtil.isNotEmpty(uid)) {

			JSONObject jsonobj_1;
			try {
				jsonobj_1 = new JSONObject();
				JSONArray jsonArr = new JSONArray();
				// Only study rows whose video and collection exist in c_video and c_cware are
				// counted. Rows are grouped by chapter only, so subjectid and cwareID come from
				// one row of each group, as SQLite allows for bare columns.
				String sql = "select a.subjectid,b.cwareID,c.chapterid,sum(d.duration) from c_subject as a "
						+ "inner join c_cware as b on a.subjectid = b.subjectid  "
						+ "inner join c_video as c on b.cwareid = c.cwareid  "
						+ "inner join user_study_action as d on c.cwareid = d.cwareid and c.videoid = d.videoid  "
						+ "where d.userid = ?" + "group by c.chapterid ";
				String[] args = { uid };
				Cursor cr = DatabaseManager.getInstance().query(
						sql, args);

				// 每章一条记录
				boolean found = false;
				while (cr.moveToNext()) {
					found = true;
					try {
						JSONObject jsonobj = new JSONObject();

						// 科目ID
						jsonobj.put("courseID", cr.getString(0));
						// 集合ID
						jsonobj.put("cwareID", cr.getString(1));
						// 章ID
						jsonobj.put("smallListID", cr.getString(2));
						// 学习时长
						jsonobj.put("studyTime", cr.getInt(3) / 60 + 1);

						jsonArr.put(jsonobj);

					} catch (Exception e) {
						Logger.warn(
								"UserActionService",
								"function : selectAllRecordOfUser error in while");
					}
				}
				cr.close();
				// With no chapter rows the method returns null instead of an empty smallList.
				if (found) {
					jsonobj_1.put("smallList", jsonArr);
					scoredetailStr = jsonobj_1.toString();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return scoredetailStr;
	}

	/**
	 * 删除已上传的数据
	 */
	public void deleteByUser(String uid) {
		if (StringUtil.isNotEmpty(uid)) {
			try {
				String sql = "delete from user_study_action where userid = ?";
				Object[] objs = { uid };
				// Removes all of the user's rows, whatever their synstatus.
				DatabaseManager.getInstance().execSQLWithArgs(sql, objs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 标记已上传的学习时长: the user's study rows get the given sync state ("1" = on the server).
	 */
	public void updateSyncState(String uid, String flag) {
		if (StringUtil.isNotEmpty(uid)) {
			try {
				String sql = "update user_study_action set synstatus = ? where userid = ?";
				Object[] objs = { flag, uid };
				DatabaseManager.getInstance().execSQLWithArgs(sql, objs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
