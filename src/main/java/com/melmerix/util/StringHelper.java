/*
 * Hashes the text's UTF-8 bytes with MD5 and spells the 16-byte digest as hex; both checked
 * exceptions become IllegalStateException.
 */
package com.melmerix.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringHelper {

	/**
	 * The MD5 of the text as 32 lower-case hex digits, usable as a file name.
	 */
	public static String encode(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xf drops the sign extension of the shift: a byte of -1 gives f and f,
			// so it prints as ff.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
