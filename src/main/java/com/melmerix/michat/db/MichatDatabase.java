/*
 * Keeps one SQLite database with two tables: tblsysconf, with config rows keyed by an integer
 * type, and tbluser, with one row per user id and an encoded password. The constructor opens a
 * single writable handle that every method shares. Writes replace any row with the same key. Reads
 * always return a fresh object, which stays empty when no row matches or the query fails. The
 * current user is looked up through config row type 1.
 */
package com.melmerix.michat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.melmerix.michat.chat.ItemState;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.util.PasswordCodec;

public class MichatDatabase extends SQLiteOpenHelper {

	private SQLiteDatabase _db;
	private static MichatDatabase instance = null;
	public final String sysconfTableSql = "CREATE TABLE tblsysconf("
			+ "fnType INT," + "fsValue VARCHAR(200)," + "fsConfigParam3 VARCHAR(200),"
			+ "fnConfigParam1 INT,PRIMARY KEY (fnType)" + ")";
	public final String userTableSql = "CREATE TABLE tbluser("
			+ "fsUserID VARCHAR(40)    DEFAULT \"\" NOT NULL,"
			+ "fsUser VARCHAR(64)," + "fsPass VARCHAR(32),"
			+ "fnUserNO INT,"
			+ "fdLastLogin DATETIME NOT NULL," + "PRIMARY KEY (fsUserID)"
			+ ")";

	public static MichatDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new MichatDatabase(context.getApplicationContext());
		}
		return instance;
	}

	public MichatDatabase(Context context) {
		super(context, "michat.db", null, 1);
		// Opening the writable database here runs onCreate on first use, so both tables exist
		// before any method touches _db.
		_db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sysconfTableSql);
		db.execSQL(userTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 保存用户信息
	 */
	public long saveUser(SessionInfo sysInfo) {
		long rowid = -1;
		// Without a session id nothing is written and -1 is returned, the same value replace
		// reports on failure.
		if (!TextUtils.isEmpty(sysInfo.getSessionId())) {
			ContentValues values = new ContentValues();
			values.put("fsUserID", sysInfo.getSessionId());
			values.put("fnUserNO", sysInfo.getLoginCount());
			values.put("fsUser", sysInfo.getUserName());
			// The token is stored encoded and decoded again in readUserRow, so both places must
			// use PasswordCodec.
			values.put("fsPass", PasswordCodec.encode(sysInfo.getToken()));
			values.put("fdLastLogin", sysInfo.getLoginTime());
			try {
				rowid = _db.replace("tbluser", "fsUserID", values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rowid;
	}

	/**
	 * 按用户ID查找用户信息
	 */
	public SessionInfo findUserById(String userId) {
		Cursor cursor = null;
		String[] params = new String[] { userId };
		// The session is returned even when no row matches or the query throws. The exception is
		// swallowed without logging, so callers cannot tell a miss from an error.
		SessionInfo session = new SessionInfo();
		try {
			cursor = _db.query("tbluser", null, "fsUserID = ? ", params, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				session.setSessionId(userId);
				readUserRow(cursor, session);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return session;
	}

	/**
	 * 查找当前登录用户信息
	 */
	public SessionInfo findCurrentUser() {
		Cursor cursor = null;
		SessionInfo session = new SessionInfo();
		try {
			// The subquery takes the user id from config type 1; if that row or the matching user
			// is missing, the cursor is empty and a blank session is returned.
			cursor =  _db.rawQuery("select * from tbluser where fsUserID = (select fsValue from tblsysconf where fntype = 1)", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				readUserRow(cursor, session);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return session;
	}

	private void readUserRow(Cursor cursor, SessionInfo session) {
		session.setSessionId(cursor.getString(cursor.getColumnIndex("fsUserID")));
		session.setToken(PasswordCodec.decode(cursor.getString(cursor.getColumnIndex("fsPass"))));
		session.setLoginCount(cursor.getInt(cursor.getColumnIndex("fnUserNO")));
		session.setLoginTime(cursor.getLong(cursor.getColumnIndex("fdLastLogin")));
		session.setUserName(cursor.getString(cursor.getColumnIndex("fsUser")));
	}

	public int saveSysConfig(ItemState config) {
		int res = 0;
		// The insert names no columns, so this order must follow the table's column order; for
		// example, an entry with index 1 binds "1" to fnType and its label to fsValue.
		String[] params = new String[] { config.getIndex() + "", // fnType
				config.getLabel(),// fsValue,
				config.getKey(), //  fsConfigParam3,
				config.getCount() + "",// fnConfigParam1
		};

		try {
			_db.execSQL("insert or replace into tblsysconf values(?, ?, ?, ?) ", params);
		} catch (SQLException e) {
			// Only SQLException is caught here, and it makes the result -1 instead of 0.
			res = -1;
		}

		return res;
	}

	public ItemState loadSysConfig(int fnType) {
		Cursor cursor = null;
		String[] params = new String[] { Integer.toString(fnType) };
		ItemState config = new ItemState();

		try {
			cursor = _db.query("tblsysconf", null, "fnType = ? ", params, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// The index is set only when a row is found, so on a miss the fresh entry keeps
				// its initial index.
				config.setIndex(fnType);
				config.setLabel(cursor.getString(cursor.getColumnIndex("fsValue")));
				config.setKey(cursor.getString(cursor.getColumnIndex("fsConfigParam3")));
				config.setCount(cursor.getInt(cursor.getColumnIndex("fnConfigParam1")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return config;
	}
}
