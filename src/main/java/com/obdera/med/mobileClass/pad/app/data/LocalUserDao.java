/*
 * Wraps SQL access to a local USER account table through a database handle fetched from DBManager
 * when the object is built. The two readers map the three columns _id, UserName and UserPsw, in
 * that order, onto the fileSize, fileName and fileUrl fields of ResourceInfo. updateLastLogin
 * stamps LastLoginTime, and getLastLoginUserId reads the newest stamp back. Writers catch every
 * exception and only print it, so callers get no sign of failure.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import com.obdera.frame.db.DBManager;
import com.obdera.lib.util.StringUtil;
import com.obdera.med.mobileClass.pad.app.entity.ResourceInfo;

/**
 * 本地用户数据访问封装
 */
public class LocalUserDao {

	/**
	 * Taken once in the constructor; the context argument plays no part in getting it.
	 */
	private SQLiteDatabase database;

	public LocalUserDao(Context context) {
		// 获取数据库操作对象
		database = DBManager.getInstance().getDatabase();

	}

	/**
	 * 查询所有用户
	 * 
	 * @return List<ResourceInfo> 本地所有账号信息
	 */
	public List<ResourceInfo> findAllUsers() {
		Cursor cursor = database.rawQuery(
				"select _id,UserName,UserPsw from USER", null);

		List<ResourceInfo> listUserBeans = null;
		// An empty table yields null rather than an empty list, so callers must check for null.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			listUserBeans = new ArrayList<ResourceInfo>();
			do {
				ResourceInfo entity = new ResourceInfo();
				// Column 0 (_id) goes to fileSize, column 1 (UserName) to fileName and column 2
				// (UserPsw) to fileUrl; findUser uses the same mapping.
				entity.setFileSize(cursor.getString(0));
				entity.setFileName(cursor.getString(1));
				entity.setFileUrl(cursor.getString(2));
				listUserBeans.add(entity);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return listUserBeans;
	}

	/**
	 * 根据id查询账号信息
	 * 
	 * @param uid
	 *            用户id
	 * @return ResourceInfo 账号信息
	 */
	public ResourceInfo findUser(String uid) {
		ResourceInfo userBean = null;
		// A null or empty uid skips the query and returns null, as does an id with no matching
		// row.
		if (StringUtil.isNotEmpty(uid)) {
			Cursor cursor = database.rawQuery(
					"select _id,UserName,UserPsw from USER where _id = ?",
					new String[] { uid });
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				userBean = new ResourceInfo();
				userBean.setFileSize(cursor.getString(0));
				userBean.setFileName(cursor.getString(1));
				userBean.setFileUrl(cursor.getString(2));
			}
			cursor.close();
		}
		return userBean;
	}

	/**
	 * 新增用户
	 */
	public void insertUser(String uid, String email, String password) {
		try {
			// Values are bound as parameters, and any failure is printed and dropped, so the
			// caller cannot tell whether the row was written.
			database.execSQL(
					"insert into USER(_id,UserName,UserPsw)  values (?,?,?)",
					new String[] { uid, email, password });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改用户密码
	 */
	public void updatePassword(String uid, String password) {
		try {
			database.execSQL("update USER set UserPsw =? where _id = ?",
					new String[] { password, uid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改用户最后一次登录时间
	 */
	public void updateLastLogin(String uid, String lastlogintime) {
		try {
			String sql = "update USER set LastLoginTime = ? where _id = ?";
			database.execSQL(sql, new String[] { lastlogintime, uid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询最后登录用户的ID
	 */
	public String getLastLoginUserId() {
		// SQLite sorts NULL lowest, so in descending order users never stamped by updateLastLogin
		// come last and are picked only if no user has a stamp.
		Cursor cursor = database.rawQuery(
				"select _id from USER order by LastLoginTime desc limit 1",
				null);

		String uid = null;
		// Null when the table has no rows.
		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			uid = cursor.getString(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		return uid;
	}

	/**
	 * 判断本地是否存在用户
	 */
	public boolean hasUser(String uid) {
		// A null id is queried as an empty string, which matches only a row whose _id is empty.
		uid = uid == null ? "" : uid;
		boolean flag = true;
		String sql = "select _id from USER where _id = ?";
		String[] args = new String[] { uid };
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, args);
			// One or more matching rows count as present; a query that throws also reports false.
			if (cursor == null || cursor.getCount() <= 0) {
				flag = false;
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
			return flag;
		}
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
