/*
 * Turns text into Base64 of its UTF-8 bytes, and back.
 */
package com.melmerix.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reversible encoding of the password kept in the user table.
 */
public class PasswordCodec {

	public static String encode(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		// NO_WRAP keeps the result on one line with no trailing newline.
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decode(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		try {
			return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
