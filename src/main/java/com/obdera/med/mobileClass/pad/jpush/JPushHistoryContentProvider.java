/*
 * Stores push message history in one SQLite table and exposes it through a content provider that
 * acts only when the URI exactly equals HISTORY_URI. For any other URI, delete and update return
 * 0, insert returns null and query returns a null cursor. Insert fills in missing date and package
 * values. A query with no selection is limited to rows whose package is this app's package name.
 * Insert and delete notify observers on the history URI, which is how the message list learns to
 * reload; update sends no notification. The nested helper creates the table when the database is
 * first opened.
 */
package com.obdera.med.mobileClass.pad.jpush;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

/**
 * 记录jpush历史消息的数据库
 */
public class JPushHistoryContentProvider extends ContentProvider {
    /**
     * Matched with equals, so a row URI such as the one insert returns (this URI plus "/id") does
     * not match and falls through to the no-op branches.
     */
    public static final Uri HISTORY_URI = Uri.parse("content://com.obdera.med.mobileClass.pad.jpush.history");

    private DatabaseHelper dbHelper;
    /**
     * Handed to the helper in onCreate; SQLiteOpenHelper compares it with the version stored in
     * the database file to decide whether to call onUpgrade.
     */
    private int dbVersion = 1;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (HISTORY_URI.equals(uri)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null selection deletes every row in the table. The return value is the number of
            // rows removed, which MsgActivity checks to judge success.
            int c = db.delete("jpush_history", selection, selectionArgs);
            getContext().getContentResolver().notifyChange(HISTORY_URI, null);
            return c;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/jpush";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri contentUri = null;
        if (HISTORY_URI.equals(uri)) {
            // Values the caller supplies are kept; only absent keys get defaults. For example, an
            // insert with no date is stamped with the current epoch milliseconds.
            if (!values.containsKey("date")) {
                values.put("date", System.currentTimeMillis());
            }
            if (!values.containsKey("package")) {
                values.put("package", getContext().getPackageName());
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
            long rowId = db.insert("jpush_history", "query", values);
            if (rowId > 0) {
                contentUri = Uri.withAppendedPath(HISTORY_URI, String.valueOf(rowId));
            }
            // A failed insert (-1) surfaces as an exception rather than a null return.
            if (rowId < 0) {
                throw new IllegalArgumentException("Unknown Uri");
            }
            getContext().getContentResolver().notifyChange(contentUri, null);
        }
        return contentUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext(), dbVersion);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if (HISTORY_URI.equals(uri)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Applies only when the caller passes no selection; a caller passing its own selection
            // reads rows of every package.
            if (selection == null) {
                selection = "package=?";
                selectionArgs = new String[]{getContext().getPackageName()};
            }
            cursor = db.query("jpush_history", projection, selection,
                    selectionArgs, null, null, sortOrder);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        if (HISTORY_URI.equals(uri)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Unlike insert and delete, this path calls no notifyChange, so observers such as
            // MsgActivity's list do not reload after an update.
            return db.update("jpush_history", values, selection, selectionArgs);
        }
        return 0;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, int version) {
            super(context, "jpush.db", null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The date column holds epoch milliseconds, which TimeUtil later turns into relative
            // text.
            String sql = "CREATE TABLE jpush_history (_id INTEGER PRIMARY KEY,package TEXT,action TEXT,data TEXT,title TEXT,message TEXT,date LONG)";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only logs the statement text and runs no SQL, so a version change leaves the
            // existing table and rows as they are.
            Log.d("JPush_DB", "DROP TABLE IF EXISTS jpush_history");
        }
    }

}
