/*
 * Provides one shared helper for a prebuilt database file. The file is copied from a raw resource
 * when it is missing and copied again on each version upgrade, so its tables come from that file
 * rather than from onCreate.
 */
package com.melmerix.michat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melmerix.core.data.db.AssetDatabaseHelper;
import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.util.FileHelper;

import java.io.IOException;

public class IntlMobileDatabase extends AssetDatabaseHelper {
	private static IntlMobileDatabase instance = null;

	public static IntlMobileDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new IntlMobileDatabase(context);
		}
		return instance;
	}

	public IntlMobileDatabase(Context context) {
		super(context, "intlMobile.db", null,7);
	}

	@Override
	public int getDisplayMode(boolean global) {
		final int langCode = MichatApplication.getLanguageCode();
		// Language 3 falls back to 1 unless the global mode is requested
		if (global || langCode != 3)
			return langCode;
		return 1;
	}

	@Override
	public void ensureDatabaseFile() {

		// A failed copy is only logged, and nothing retries until the next call.
		if (!FileHelper.fileExists(getDatabaseFilePath())) {
			try {
				FileHelper.saveToCache(R.raw.intlmobile, getDatabaseFilePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Deleting first makes ensureDatabaseFile copy the bundled file again, because that method
		// skips the copy whenever a file exists.
		FileHelper.deleteFile(getDatabaseFilePath());
		ensureDatabaseFile();
	}

}
