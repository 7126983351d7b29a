/*
 * Wraps the SQLiteDatabase held by DBManager in a lazily created singleton, so callers can insert,
 * update, query and run SQL without handling the database themselves. Each write first checks that
 * a database exists and is not read-only, and returns 0 or does nothing otherwise. query falls
 * back to an empty cursor with one "default" column when there is no database.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.db.DBManager;

/**
 * 数据库管理类
 */
public final class DatabaseManager {

	private static DatabaseManager instance;
	public String[] emptyColumns = { "default" };

	private DatabaseManager() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	/**
	 * Each operation fetches the database again instead of caching it, and null-checks the result.
	 */
	public SQLiteDatabase getDatabase() {
		return DBManager.getInstance().getDatabase();
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		SQLiteDatabase db = getDatabase();
		long val = 0;
		// A skipped insert returns 0, which differs from the -1 that SQLiteDatabase.insert returns
		// for a failed insert.
		if (db != null && !db.isReadOnly()) {
			val = db.insert(table, nullColumnHack, values);
		}
		return val;
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = getDatabase();
		int val = 0;
		if (db != null && !db.isReadOnly()) {
			val = db.update(table, values, whereClause, whereArgs);
		}
		return val;
	}

	public Cursor query(String sql, String[] selectionArgs) {
		Cursor val;
		SQLiteDatabase db = getDatabase();
		if (db != null) {
			val = db.rawQuery(sql, selectionArgs);
		} else {
			// Callers still get a non-null cursor with no rows, so they can iterate and close it
			// as usual.
			val = new MatrixCursor(emptyColumns);
		}
		return val;
	}

	public void execSQLWithArgs(String sql, Object[] args) {
		SQLiteDatabase db = getDatabase();
		if (db != null && !db.isReadOnly()) {
			db.execSQL(sql, args);
		}
	}

	public void execSQL(String sql) {
		SQLiteDatabase db = getDatabase();
		if (db != null && !db.isReadOnly()) {
			db.execSQL(sql);
		}
	}

}
