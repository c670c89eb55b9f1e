/*
 * Both methods build the same explicit intent for the class, so stopService targets the component
 * that startService started.
 */
package com.melmerix.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Starts and stops a service by class; a non-empty action is set on the intent.
 */
public class ServiceUtils {

	private static Intent buildIntent(Context context, Class<?> cls, String action) {
		Intent intent = new Intent(context, cls);
		// isEmpty is also true for null, so a null or empty action leaves the intent without one.
		if (!TextUtils.isEmpty(action)) {
			intent.setAction(action);
		}
		return intent;
	}

	public static void startService(Context context, Class<?> cls, String action) {
		context.startService(buildIntent(context, cls, action));
	}

	public static void stopService(Context context, Class<?> cls, String action) {
		context.stopService(buildIntent(context, cls, action));
	}
}
