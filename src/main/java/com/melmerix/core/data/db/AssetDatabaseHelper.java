package com.melmerix.core.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.text.TextUtils;

import com.melmerix.core.data.model.CountryInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * A read-only database shipped with the app: ensureDatabaseFile copies it to the database path on
 * first use, onUpgrade replaces it when the stored version differs, then it is opened. Its table
 * area(id, parent, level, code, region, name, name_zh) holds countries (level 0, dialling code)
 * and their areas (levels 1 and 2, area code).
 */
public abstract class AssetDatabaseHelper {

	protected final Context context;
	private final String name;
	private final CursorFactory factory;
	private final int version;
	private SQLiteDatabase database;

	public AssetDatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		this.context = context;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	/** 0 and 2 show the Chinese names, anything else the English ones. */
	public abstract int getDisplayMode(boolean global);

	public abstract void ensureDatabaseFile();

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	protected String getDatabaseFilePath() {
		File file = context.getDatabasePath(name);
		file.getParentFile().mkdirs();
		return file.getPath();
	}

	protected synchronized SQLiteDatabase getDatabase() {
		if (database == null) {
			ensureDatabaseFile();
			SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabaseFilePath(), factory, SQLiteDatabase.OPEN_READWRITE);
			int oldVersion = db.getVersion();
			if (oldVersion == 0) {
				onCreate(db);
				db.setVersion(version);
			} else if (oldVersion != version) {
				db.close();
				onUpgrade(null, oldVersion, version);
				db = SQLiteDatabase.openDatabase(getDatabaseFilePath(), factory, SQLiteDatabase.OPEN_READWRITE);
				db.setVersion(version);
			}
			database = db;
		}
		return database;
	}

	private String columns() {
		int mode = getDisplayMode(false);
		String name = (mode == 0 || mode == 2) ? "coalesce(name_zh, name)" : "name";
		return "select id, " + name + ", code, region, name from area ";
	}

	private ArrayList<CountryInfo> query(String where, String... args) {
		ArrayList<CountryInfo> list = new ArrayList<CountryInfo>();
		Cursor cur = getDatabase().rawQuery(columns() + where, args);
		try {
			while (cur.moveToNext()) {
				CountryInfo info = new CountryInfo();
				info.key = cur.getString(0);
				info.name = cur.getString(1);
				info.code = cur.getString(2);
				info.regionCode = cur.getString(3);
				info.sortKey = cur.getString(4);
				list.add(info);
			}
		} finally {
			cur.close();
		}
		return list;
	}

	private CountryInfo first(String where, String... args) {
		ArrayList<CountryInfo> list = query(where + " limit 1", args);
		return list.isEmpty() ? null : list.get(0);
	}

	public ArrayList<CountryInfo> getAllCountries() {
		return query("where level = 0 order by name");
	}

	public CountryInfo getCountryById(int id) {
		return first("where id = ?", String.valueOf(id));
	}

	public CountryInfo getCountryByName(String name) {
		return first("where name = ? or name_zh = ? order by level", name, name);
	}

	/** 0 when no entry has this name. */
	public int getIdByName(String name) {
		CountryInfo info = getCountryByName(name);
		return info == null ? 0 : Integer.parseInt(info.key);
	}

	public ArrayList<CountryInfo> getChildren(int id) {
		return query("where parent = ? order by name", String.valueOf(id));
	}

	private int resolveId(CountryInfo info) {
		if (!TextUtils.isEmpty(info.key)) {
			return Integer.parseInt(info.key);
		}
		return getIdByName(info.name);
	}

	/** The areas under the given entry. */
	public ArrayList<CountryInfo> findAll(CountryInfo info) {
		return getChildren(resolveId(info));
	}

	/** The first area under the given entry, or null when it has none. */
	public CountryInfo find(CountryInfo info) {
		return first("where parent = ? order by name", String.valueOf(resolveId(info)));
	}

	/** The first-level area that has this area code or holds a town that has it. */
	public CountryInfo findProvinceByAreaCode(String areaCode) {
		return first("where level = 1 and (code = ? or id in (select parent from area where level = 2 and code = ?))", areaCode, areaCode);
	}

	/** The second-level area (town) that has this area code. */
	public CountryInfo findTownByAreaCode(String areaCode) {
		return first("where level = 2 and code = ?", areaCode);
	}

	/** The name of the area an area code belongs to, "" when none has it. */
	public String getAreaName(String areaCode, String subAreaCode, String localCode) {
		if (TextUtils.isEmpty(areaCode)) {
			return "";
		}
		CountryInfo info = first("where level > 0 and code = ? order by level desc", areaCode);
		return info == null ? "" : info.name;
	}
}
