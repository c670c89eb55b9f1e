/*
 * Reads and writes user values in the private "user_info" preferences file through one editor
 * created in the constructor. Each setter commits synchronously. Unset values read as "" for the
 * auth code, true for first_contacts and false for new_user.
 */
package com.melmerix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 跟用户相关的SharedPreferences
 * 
 */
public class UserPrefs {

	Context			context;
	private SharedPreferences	prefs;
	private SharedPreferences.Editor	editor;

	public UserPrefs(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public String getAuthCode() {
		return prefs.getString("authcode", "");
	}

	public void setAuthCode(String authcode) {
		editor.putString("authcode", authcode);
		editor.commit();
	}

	public boolean isFirstContacts() {
		return prefs.getBoolean("first_contacts", true);
	}

	public void setFirstContacts(boolean firstContacts) {
		editor.putBoolean("first_contacts", firstContacts);
		editor.commit();
	}

	public boolean isNewUser() {
		return prefs.getBoolean("new_user", false);
	}

	public void setNewUser(boolean newUser) {
		editor.putBoolean("new_user", newUser);
		editor.commit();
	}
}
