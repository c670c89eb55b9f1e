/*
 * Thin static wrappers over android.widget.Toast, so every message in the app goes through one
 * place.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short message shown over the current screen.
 */
public class MessageToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return Toast.makeText(context, resId, duration);
	}

	public static void show(Context context, int resId, int duration) {
		// resId must name a string resource, and duration should be Toast.LENGTH_SHORT or
		// LENGTH_LONG.
		makeText(context, resId, duration).show();
	}
}
