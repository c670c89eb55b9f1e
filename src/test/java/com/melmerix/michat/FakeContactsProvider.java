/*
 * Serves static rows by loading them into a fresh in-memory SQLite table for each query and
 * running the caller's projection, selection, arguments and order against it, so the app's own
 * column lists and filters get real SQL answers.
 */
package com.melmerix.michat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the phone book, as the contacts provider answers a query of phone rows (number,
 * contact id, sort key, display name, photo id) with the columns and selection asked. Rows are added
 * with add().
 */
public class FakeContactsProvider extends ContentProvider {
	/**
	 * Shared by every instance and every test; reset clears it.
	 */
	static final List<Object[]> rows = new ArrayList<Object[]>();

	public static void reset() {
		rows.clear();
	}

	public static void add(long id, String name, String number) {
		// The name fills both the sort key and the display name, and the photo id is 0.
		rows.add(new Object[] { number, id, name, name, 0 });
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// With no rows, or a URI outside the phone content URI, the query returns null rather than
		// an empty cursor.
		if (rows.isEmpty() || !uri.toString().startsWith(Phone.CONTENT_URI.toString()))
			return null;
		// The rows go into a table so that the columns, selection and order asked are answered.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("create table phones (" + Phone.NUMBER + ", " + Phone.CONTACT_ID + ", " + Phone.SORT_KEY_PRIMARY + ", "
				+ Phone.DISPLAY_NAME + ", " + Phone.PHOTO_ID + ")");
		for (Object[] row : rows)
			db.execSQL("insert into phones values (?, ?, ?, ?, ?)", row);
		return db.query("phones", projection, selection, args, null, null, order);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
