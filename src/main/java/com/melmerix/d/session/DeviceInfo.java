/*
 * Keeps one session id under the key "jsid" in private shared preferences; getSessionId returns an
 * empty string until setSessionId stores one.
 */
package com.melmerix.d.session;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceInfo {
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	public DeviceInfo(Context context) {
		preferences = context.getSharedPreferences("sessionFile", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public String getSessionId() {
		return preferences.getString("jsid", "");
	}

	public void setSessionId(String jsid) {
		editor.putString("jsid", jsid);
		// commit writes synchronously, so a read made right after sees the new id.
		editor.commit();
	}
}
