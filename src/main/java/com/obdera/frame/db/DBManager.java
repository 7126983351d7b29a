/*
 * Keeps one SQLiteDatabase per running application: getInstance hands out the shared manager,
 * getDatabase opens the database lazily, and the inner helper builds the tables from the schema
 * asset when the database file is first created.
 */
package com.obdera.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's one database. It is created from the asset schema.sql, statements separated by ';'.
 */
public class DBManager {

	public static final String DB_NAME = "course.db";

	public static final String SCHEMA = "schema.sql";

	private static DBManager instance;

	private final Helper helper;

	private final Context appContext;

	private SQLiteDatabase database;

	private DBManager(Context context) {
		appContext = context;
		helper = new Helper(context.getApplicationContext());
	}

	public static synchronized DBManager getInstance() {
		// bound to the running application: a new one opens its own database
		if (instance == null || instance.appContext != BaseApplication.appContext) {
			instance = new DBManager(BaseApplication.appContext);
		}
		return instance;
	}

	public synchronized SQLiteDatabase getDatabase() {
		// Reopens through the helper when the database was closed elsewhere, so callers need not
		// track whether it is open.
		if (database == null || !database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	private static class Helper extends SQLiteOpenHelper {

		private final Context context;

		Helper(Context context) {
			// The version stays 1, so SQLiteOpenHelper never calls the empty onUpgrade.
			super(context, DB_NAME, null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						context.getAssets().open(SCHEMA), "UTF-8"));
				StringBuilder sql = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					// Only whole-line "--" comments are dropped; a comment after code on the same
					// line stays in the statement.
					if (line.trim().startsWith("--")) {
						continue;
					}
					sql.append(line).append('\n');
					// A statement may span lines and runs once a line ends with ';', e.g. "CREATE
					// TABLE t (" then "id TEXT);" go to one execSQL; text after the last ';' is
					// never run.
					if (line.trim().endsWith(";")) {
						db.execSQL(sql.toString());
						sql.setLength(0);
					}
				}
				reader.close();
			} catch (Exception e) {
				Logger.error("DBManager", "cannot create the schema: " + e);
				// Rethrowing aborts the open; the helper's transaction rolls back, so the next
				// open runs onCreate again.
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
