/*
 * Stores download records for the download framework by overriding the DownloadDao hooks with rows
 * of the c_download table. A record is inserted with isdownload "0" when addDownload is called.
 * updateTotalSize and updateDownloadSize then track its progress, and setDownloadComplete copies
 * totalsize into downloadsize and sets isdownload to 1. Only after that step does getDownloadType
 * or getDownloadTypeByVideo return the stored type instead of -1. Size, path and completion calls
 * find a row by cwareid and videoid, while insert, delete and getDownloadType also match
 * chapterid. The subject-level allowdownload flag is written and read as the text "1".
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.cwarepackage.download.dao.DownloadDao;
import com.obdera.frame.db.DBManager;
import com.obdera.med.mobileClass.pad.app.entity.ChapterInfo;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import java.util.ArrayList;

/**
 * Keeps download records in c_download and reads user flags from c_user_major_subject, using the
 * shared DBManager database. Writes are skipped when that database is null or read-only.
 */
public class CourseStatusChecker extends DownloadDao {

	public CourseStatusChecker(Context context) {
		super(context);
	}

	// 删除数据库存储的下载记录
	public void deleteDownload(String cwareid, String chapterid, String videoid) {
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		// The delete matches all three ids, so every duplicate row for that video in that chapter
		// is removed together.
		if ((db != null) && (!db.isReadOnly()))
			db.execSQL("delete from c_download where cwareid =? and chapterid = ? and videoid = ?", new String[] { cwareid, chapterid, videoid, });
	}

	// 更新已下载大小
	@Override
	public void updateDownloadSize(String cwareid, String videoid, int downloadsize) {
		SQLiteDatabase dbHelper = DBManager.getInstance().getDatabase();
		if (dbHelper != null && !dbHelper.isReadOnly()) {
			try {
				String[] args = { cwareid, videoid };
				// downloadsize is an int, so joining it into the SQL gives a numeric literal. The
				// ids still go in as bound arguments.
				String sql = "update c_download set " + "downloadsize =" + downloadsize + " where cwareid = ? and videoid = ?";
				// The WHERE clause leaves out chapterid, so every row with this course and video
				// id is updated.
				dbHelper.execSQL(sql, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getPath(String cwareid, String videoid) {
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		String path = "";
		Cursor cursor = db.rawQuery("select path from c_download where cwareid=? and videoid = ?", new String[] { cwareid, videoid });
		// Returns the first matching row's path, or "" when no row matches.
		if ((cursor.getCount() > 0) && (cursor.moveToFirst()))
			path = cursor.getString(0);
		else
			path = "";
		cursor.close();
		return path;
	}

	/** 标记为下载完成 */
	@Override
	public void setDownloadComplete(String cwareid, String videoid) {
		SQLiteDatabase dbHelper = DBManager.getInstance().getDatabase();
		if (dbHelper != null && !dbHelper.isReadOnly()) {
			try {
				// totalsize is copied within the same row, so downloadsize only equals the real
				// size if updateTotalSize ran before this.
				String sql = "update c_download set downloadsize = totalsize,isdownload = 1 where cwareid = ?  and videoid = ?";
				dbHelper.execSQL(sql, new String[] { cwareid, videoid });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 更新视频总大小 */
	@Override
	public void updateTotalSize(String cwareid, String videoid, int totalSize) {
		SQLiteDatabase dbHelper = DBManager.getInstance().getDatabase();
		if (dbHelper != null && !dbHelper.isReadOnly()) {
			try {
				String sql = "update c_download set totalsize = ? where cwareid = ? and videoid = ?";
				// An Object array is used here so the int size is bound as a number rather than as
				// text.
				dbHelper.execSQL(sql, new Object[] { totalSize, cwareid, videoid });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 获取所有下载记录
	public ArrayList<ChapterInfo> getAllDownloads() {
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		Cursor cursor = db.rawQuery("select cwareid,chapterid,videoid,path from c_download", null);
		ArrayList<ChapterInfo> chapterInfos = new ArrayList<ChapterInfo>();
		// Each c_download row becomes one ChapterInfo, with the four selected columns passed to
		// the four setters in order.
		while (cursor.moveToNext()) {
			ChapterInfo chapterInfo = new ChapterInfo();
			chapterInfo.setChapterId(cursor.getString(0));
			chapterInfo.setChapterName(cursor.getString(1));
			chapterInfo.setSortOrder(cursor.getString(2));
			chapterInfo.setParentId(cursor.getString(3));
			chapterInfos.add(chapterInfo);
		}
		cursor.close();
		return chapterInfos;
	}

	// 插入下载记录
	public void insertDownload(String subjectid, String cwareid, String chapterid, String videoid, int downloadType, String userid, String path) {
		SQLiteDatabase dbhelper = DBManager.getInstance().getDatabase();
		// Every new record starts as not downloaded. setDownloadComplete later changes this.
		String isDownload = "0";
		if (dbhelper != null && !dbhelper.isReadOnly()) {
			ContentValues cvs = new ContentValues();
			cvs.put("subjectid", subjectid);
			cvs.put("cwareid", cwareid);
			cvs.put("chapterid", chapterid);
			cvs.put("videoid", videoid);
			cvs.put("userid", userid);
			cvs.put("downloadtype", downloadType);
			cvs.put("path", path);
			cvs.put("isdownload", isDownload);
			// insert returns -1 on failure instead of throwing, and that result is ignored. There
			// is no duplicate check, so calling this twice adds two rows.
			dbhelper.insert("c_download", null, cvs);
		}
	}

	public int getDownloadType(String cwareid, String chapterid, String videoid) {
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		int downloadType = -1;
		// Matches the videoid as insertDownload stores it. Only completed rows (isdownload = 1)
		// count; otherwise the result is -1.
		Cursor cursor = db.rawQuery("select downloadtype from c_download where cwareid = ? and chapterid = ? and videoid = ? and isdownload = 1", new String[] { cwareid, chapterid, videoid, });
		if ((cursor.getCount() > 0) && (cursor.moveToFirst()))
			downloadType = cursor.getInt(0);
		cursor.close();
		return downloadType;
	}

	public int getDownloadTypeByVideo(String cwareid, String videoid) {
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		int downloadType = -1;
		// Same rule without the chapter: completed rows only, -1 when nothing matches.
		Cursor cursor = db.rawQuery("select downloadtype from c_download where cwareid = ? and videoid = ? and isdownload = 1", new String[] { cwareid, videoid,});
		if ((cursor.getCount() > 0) && (cursor.moveToFirst()))
			downloadType = cursor.getInt(0);
		cursor.close();
		return downloadType;
	}

	public void setAllowDownload(String subjectid, String userid, int allowDownload) {
		SQLiteDatabase dbHelper = DBManager.getInstance().getDatabase();
		if (dbHelper != null && !dbHelper.isReadOnly()) {
			// The flag is bound as text: 1 becomes "1", which is exactly what isAllowDownload
			// compares against.
			String[] args = { allowDownload + "", subjectid, userid };
			try {
				String sql = "update c_user_major_subject set allowdownload = ? where subjectid=? and userid = ?";
				dbHelper.execSQL(sql, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int isAllowDownload(String subjectid, String userid) {
		SQLiteDatabase dbHelper = DBManager.getInstance().getDatabase();
		// Stays 0 for a missing row, any value other than "1", or a failed query.
		int allowDownload = 0;
		String[] args = { subjectid, userid };
		try {
			String sql = "select allowdownload from c_user_major_subject where subjectid=? and userid = ?";
			Cursor cursor = dbHelper.rawQuery(sql, args);
			if (cursor.moveToNext()) {
				String value = cursor.getString(0);
				// Only the stored text "1" (what setAllowDownload writes) maps to 1. Any other
				// value, a missing row, or an exception yields 0.
				if ("1".equals(value)) {
					allowDownload = 1;
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allowDownload;
	}

	@Override
	public void addDownload(String cwareid, String chapterid, String videoid,
			int downloadType, String userid, String path) {
		// The subject id is not passed in by the caller. It is taken from PageExtra.getCourseId at
		// the time of the call.
		insertDownload(PageExtra.getCourseId(), cwareid, chapterid, videoid, downloadType, userid, path);
	}

	@Override
	public void removeDownload(String cwareid, String chapterid, String videoid) {
		// Delegates to the three-id delete, so every matching duplicate row goes too.
		deleteDownload(cwareid, chapterid, videoid);
	}

}
