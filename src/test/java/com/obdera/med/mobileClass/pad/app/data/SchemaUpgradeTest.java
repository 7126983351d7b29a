package com.obdera.med.mobileClass.pad.app.data;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.db.DBManager;
import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.app.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** At start the splash brings an older database's tables up to the columns the queries use. */
public class SchemaUpgradeTest extends AppTestBase {

	private static String columns(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			s.append(c.getString(1).toLowerCase()).append(' ');
		}
		c.close();
		return s.toString();
	}

	@Test
	public void splashAddsTheColumnsAnOlderDatabaseLacks() throws Exception {
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		// Both tables are recreated in an older layout without the newer columns, so any such
		// column found afterwards was added by the splash.
		db.execSQL("DROP TABLE c_favorite");
		db.execSQL("CREATE TABLE c_favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, videoid TEXT, userid TEXT)");
		db.execSQL("DROP TABLE c_subject");
		db.execSQL("CREATE TABLE c_subject (majorid TEXT, subjectid TEXT, subjectname TEXT)");
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(columns(db, "c_favorite").contains("updatetime"));
		assertTrue(columns(db, "c_subject").contains("demotype"));
		assertTrue(columns(db, "c_video").contains("videotype")); // a fresh table has them already
	}
}
