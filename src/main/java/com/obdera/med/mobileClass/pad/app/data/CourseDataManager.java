/*
 * Keeps per-user video favorites in c_favorite, keyed by videoid, chapterid, cwareid and userid.
 * Callers test membership with isFavorite, add or delete rows, and list favorites joined with
 * C_SUBJECT to get the subject name. Every method runs parameterized SQL on the one SQLiteDatabase
 * held in the field.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.db.DBManager;
import com.obdera.med.mobileClass.pad.note.bean.NoteSummary;

import java.util.ArrayList;

/**
 * Reads and writes c_favorite rows through the shared database taken from DBManager at
 * construction.
 */
public class CourseDataManager {
	/**
	 * Set once in the constructor and used by every method; no method here opens or closes it.
	 */
	private SQLiteDatabase db;
	public CourseDataManager(Context context) {
		super();
		db = DBManager.getInstance().getDatabase();
	}

	/**
	 * Returns true when at least one row matches all four ids, so duplicate rows still give a
	 * single true.
	 */
	public boolean isFavorite(String videoId, String chapterId, String cwareId,
			String userId) {
		String[] params = new String[] { videoId, chapterId, cwareId, userId };
		Cursor cursor = db
				.rawQuery(
						"select _id from c_favorite where videoid = ? and chapterid = ? and cwareid = ? and userid = ?",
						params);

		// A null cursor and an empty result both mean not a favorite, and the cursor is closed on
		// every path.
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return false;
		}

		cursor.close();
		return true;
	}

	/**
	 * Inserts without checking for an existing row, so repeated calls leave duplicate rows; any
	 * exception is printed and not rethrown, so callers get no failure signal.
	 */
	public void addFavorite(String videoId, String videoName, String chapterId,
			String userId, String cwareId, String subjectId, String updateTime) {

		try {
			// The order here is userid then cwareid, matching this insert's column list, not the
			// order used in isFavorite.
			String[] params = new String[] { videoId, videoName, chapterId,
					userId, cwareId, subjectId, updateTime };
			db.execSQL(
					"insert into c_favorite(videoid,videoname,chapterid,userid,cwareid,subjectid,updateTime) values(?,?,?,?,?,?,?)",
					params);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every row matching all four ids at once, duplicates included; no match changes
	 * nothing.
	 */
	public void removeFavorite(String videoId, String chapterId, String userId,
			String cwareId) {
		try {
			String[] params = new String[] { videoId, chapterId, userId, cwareId };
			db.execSQL("delete from c_favorite where videoid = ? and chapterid = ? and userid = ? and cwareid = ?",
							params);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过用户ID获取收藏
	 * 
	 * @param uid
	 *            用户ID
	 */
	public ArrayList<NoteSummary> getFavorites(String uid) {
		// The inner join keeps only favorites whose subjectid exists in C_SUBJECT, newest first by
		// descending _id; no rows gives an empty list.
		Cursor cursor = db.rawQuery(
				"select a.videoname," + "a.subjectid,a.cwareid,a.chapterid,a.videoid "
						+ ",b.subjectname, a.updateTime"
						+ " from C_FAVORITE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = b.subjectid order by a._id desc",
				new String[] { uid });
		ArrayList<NoteSummary> favorites = new ArrayList<NoteSummary>();
		// Setters read columns by position in the select list, so reordering the select changes
		// what each setter receives.
		while (cursor.moveToNext()) {
			NoteSummary vc = new NoteSummary();
			vc.setVideoId(cursor.getString(0));
			vc.setContent(cursor.getString(1));
			vc.setUpdateTime(cursor.getString(2));
			vc.setSubjectName(cursor.getString(3));
			vc.setVideoName(cursor.getString(4));
			vc.setSubjectId(cursor.getString(5));
			vc.setUserId(cursor.getString(6));
			vc.setCwareId(uid);
			favorites.add(vc);
		}
		cursor.close();
		return favorites;

	}

	/**
	 * 通过用户ID、课程ID获取收藏的视频
	 * 
	 * @param uid
	 *            用户ID
	 * @param cid
	 *            课程ID
	 */
	public ArrayList<NoteSummary> getFavoritesBySubject(String uid, String cid) {
		// Same query as getFavorites plus a.subjectid = ?, so params go uid then cid.
		Cursor cursor = db.rawQuery(
				"select a.videoname,a.subjectid,"
						+ "a.cwareid,a.chapterid,a.videoid ,b.subjectname,a.updateTime"
						+ " from C_FAVORITE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = ? and a.subjectid = b.subjectid order by a._id desc",
				new String[] { uid, cid });
		ArrayList<NoteSummary> favorites = new ArrayList<NoteSummary>();
		while (cursor.moveToNext()) {
			NoteSummary vc = new NoteSummary();
			vc.setVideoId(cursor.getString(0));
			vc.setContent(cursor.getString(1));
			vc.setUpdateTime(cursor.getString(2));
			vc.setSubjectName(cursor.getString(3));
			vc.setVideoName(cursor.getString(4));
			vc.setSubjectId(cursor.getString(5));
			vc.setUserId(cursor.getString(6));
			vc.setCwareId(uid);
			favorites.add(vc);
		}
		cursor.close();
		return favorites;
	}

	/**
	 * distinct yields each subjectid once however many favorites share it; without order by, the
	 * order is whatever SQLite returns.
	 */
	public ArrayList<String> getSubjectIds(String uid) {
		Cursor cursor = db.rawQuery(
				"select distinct subjectid from C_FAVORITE where userid = ?",
				new String[] { uid });
		ArrayList<String> cids = new ArrayList<String>();
		while (cursor.moveToNext()) {
			cids.add(cursor.getString(0));
		}
		cursor.close();
		return cids;
	}
}
