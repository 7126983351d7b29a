/*
 * Adds columns that older databases lack, one table per step. Each step reads the table's CREATE
 * text from sqlite_master through DatabaseManager and runs ALTER TABLE ADD COLUMN for each column
 * name it cannot find in that lowercased text. upgrade, which overrides DatabaseUpgrader, runs the
 * nine steps in a fixed order, and no step depends on another's result. A step does nothing when
 * the table has no sqlite_master entry. Most checks are plain substring tests, so any existing
 * column whose name contains the target word makes the step skip that column.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.Context;
import android.database.Cursor;

import com.obdera.frame.db.DatabaseUpgrader;

public class SchemaUpgrader extends DatabaseUpgrader {

	public SchemaUpgrader(Context context) {
		super(context);
	}

	/**
	 * None of the steps catches, so an exception in one stops every step after it and leaves
	 * upgrade.
	 */
	@Override
	protected void upgrade() throws Exception {
		upgradeCwareColumns();
		upgradeVideoColumns();
		upgradeFavQuesColumns();
		upgradeQuestionErrorColumns();
		upgradePaperScoreColumns();
		upgradeFaqUnsubmitColumns();
		upgradeFavoriteColumns();
		upgradeCwareImgColumn();
		upgradeSubjectColumns();
	}

	private void upgradeCwareColumns() {
		// Both spellings of the table name are queried, and only the SQL of the first returned row
		// is examined.
		String sql = "SELECT sql FROM sqlite_master where tbl_name='c_cware' or tbl_name='C_CWARE'";
		Cursor cr = DatabaseManager.getInstance().query(sql, null);
		if (cr.moveToNext()) {
			String text = cr.getString(0);
			// Substring test, so a column named, say, oldboardid would also count as boardid being
			// present.
			if (!text.toLowerCase().contains("boardid")) {
				// SQLite fills the new column with NULL in existing rows, since no default is
				// given.
				sql = "ALTER TABLE c_cware add column boardid INTEGER";
				DatabaseManager.getInstance().execSQL(sql);
			}
			if (!text.toLowerCase().contains("moblieopen")) {
				sql = "ALTER TABLE c_cware add column moblieopen INTEGER";
				DatabaseManager.getInstance().execSQL(sql);
			}
		}
		cr.close();
	}

	private void upgradeVideoColumns() {
		String sql = "SELECT " + " sql FROM sqlite_master "
				+ "where tbl_name in ('c_video','C_VIDEO')";
		// 如果有数据库升级,则升级数据的列
		Cursor cr = DatabaseManager.getInstance().query(sql, null);
		if (cr.moveToFirst()) {
			String text = cr.getString(0);

			// 升级视频下载地址 (matched as a whole word, so zipvideohdurl does not count)
			if (!text.toLowerCase().matches("(?s).*\\bvideohdurl\\b.*")) {
				sql = "ALTER TABLE c_video add column videohdurl TEXT";
				DatabaseManager.getInstance().execSQL(sql);
			}
			// 升级视频压缩下载地址
			if (!text.toLowerCase().contains("zipvideohdurl")) {
				sql = "ALTER TABLE c_video add column zipvideohdurl TEXT";
				DatabaseManager.getInstance().execSQL(sql);
			}
			// 升级zip包下载地址
			if (!text.toLowerCase().contains("zipvideourl")) {
				sql = "ALTER TABLE c_video add column zipvideourl TEXT";
				DatabaseManager.getInstance().execSQL(sql);
			}
			// 升级音频压缩下载地址
			if (!text.toLowerCase().contains("zipaudiourl")) {
				sql = "ALTER TABLE c_video add column zipaudiourl TEXT";
				DatabaseManager.getInstance().execSQL(sql);
			}

			// 升级下载项类别
			if (!text.toLowerCase().contains("videotype")) {
				sql = "ALTER TABLE c_video add column videotype INTEGER";
				DatabaseManager.getInstance().execSQL(sql);
			}

		}
		cr.close();
	}

	private void upgradeCwareImgColumn() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='c_cware' or tbl_name='C_CWARE'";
		Cursor cr = DatabaseManager.getInstance().query(sql, null);
		if (cr.moveToNext()) {
			String text = cr.getString(0);
			// Runs late in upgrade and rereads sqlite_master, so the text it sees already includes
			// any columns upgradeCwareColumns added.
			if (!text.toLowerCase().contains("cwareimg")) {
				sql = "ALTER TABLE c_cware add column cwareimg TEXT";
				DatabaseManager.getInstance().execSQL(sql);
			}
		}
		cr.close();
	}

	private void upgradeFavQuesColumns() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='qz_member_fav_ques' or tbl_name='QZ_MEMBER_FAV_QUES'";
		Cursor cr = DatabaseManager.getInstance().query(sql, null);
		if (cr.moveToNext()) {
			String text = cr.getString(0);
			if (!text.toLowerCase().contains("sitecourseid")) {
				sql = "ALTER TABLE qz_member_fav_ques add column sitecourseid INTEGER";
				DatabaseManager.getInstance().execSQL(sql);
			}
		}
		cr.close();
	}

	private void upgradeQuestionErrorColumns() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='qz_member_question_error' or tbl_name='QZ_MEMBER_QUESTION_ERROR'";
		Cursor cr = DatabaseManager.getInstance().query(sql, null);
		if (cr.moveToNext()) {
			String text = cr.getString(0);
			if (!text.toLowerCase().contains("sitecourseid")) {
				sql = "ALTER TABLE qz_member_question_error add column sitecourseid INTEGER";
				DatabaseManager.getInstance().execSQL(sql);
			}
		}
		cr.close();
	}

	private void upgradePaperScoreColumns() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='qz_member_paper_score' or tbl_name='QZ_MEMBER_PAPER_SCORE'";
		Cursor cr = DatabaseManager.getInstance().query(sql, null);
		if (cr.moveToNext()) {
			String text = cr.getString(0);
			if (!text.toLowerCase().contains("subjectid")) {
				sql = "ALTER TABLE qz_member_paper_score add column subjectid TEXT";
				DatabaseManager.getInstance().execSQL(sql);
			}
		}
		cr.close();
	}

	private void upgradeFaqUnsubmitColumns() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='faq_unsubmit' or tbl_name='FAQ_UNSUBMIT'";
		Cursor cr = DatabaseManager.getInstance().query(sql, null);
		if (cr.moveToNext()) {
			String text = cr.getString(0);
			// SQLite gives a CHAR column text affinity.
			if (!text.toLowerCase().contains("topicid")) {
				sql = "ALTER TABLE faq_unsubmit add column topicid CHAR";
				DatabaseManager.getInstance().execSQL(sql);
			}
		}
		cr.close();
	}

	private void upgradeFavoriteColumns() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='c_favorite' or tbl_name='C_FAVORITE'";
		Cursor cr = DatabaseManager.getInstance().query(sql, null);
		if (cr.moveToNext()) {
			String text = cr.getString(0);
			// The text was lowercased, so the mixed-case updateTime column added below also
			// matches this lowercase test on later runs.
			if (!text.toLowerCase().contains("updatetime")) {
				sql = "ALTER TABLE c_favorite add column updateTime TEXT";
				DatabaseManager.getInstance().execSQL(sql);
			}
		}
		cr.close();
	}

	private void upgradeSubjectColumns() {
		String sql = "SELECT sql FROM sqlite_master where tbl_name='c_subject' or tbl_name='C_SUBJECT'";
		Cursor cr = DatabaseManager.getInstance().query(sql, null);
		// 在原有表中新加一个字段demotype
		if (cr.moveToNext()) {
			String text = cr.getString(0);
			// Checks c_subject for demotype and adds it as INTEGER when missing; existing rows get
			// NULL.
			if (!text.toLowerCase().contains("demotype")) {
				sql = "ALTER TABLE c_subject add column demotype INTEGER";
				DatabaseManager.getInstance().execSQL(sql);
			}

		}
		cr.close();
	}

}
