/*
 * Static wrappers over android.util.Log that share one tag and a debug switch, both set by init.
 * Until init runs, the defaults hold.
 */
package com.melmerix.util;

import android.util.Log;

/**
 * Logs under one tag set at start; debug and info lines only in debug mode, errors always.
 */
public class BaseLogger {
	private static String tag = "Michat";
	private static boolean debugMode = false;

	public static void init(String appTag, boolean debug) {
		tag = appTag;
		debugMode = debug;
	}

	public static void debug(String msg) {
		debug(tag, msg);
	}

	public static void debug(String logTag, String msg) {
		// String.valueOf turns a null message into "null" before it reaches Log.
		if (debugMode)
			Log.d(logTag, String.valueOf(msg));
	}

	public static void info(String msg) {
		info(tag, msg);
	}

	public static void info(String logTag, String msg) {
		if (debugMode)
			Log.i(logTag, String.valueOf(msg));
	}

	/**
	 * Just another name for debug, so it too is dropped outside debug mode.
	 */
	public static void log(String logTag, String msg) {
		debug(logTag, msg);
	}

	public static void error(String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String logTag, String msg, Throwable t) {
		Log.e(logTag, String.valueOf(msg), t);
	}
}
