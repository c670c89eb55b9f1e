/*
 * Converts between an int and its four big-endian bytes.
 */
package com.melmerix.util;

/**
 * Ints as 4 bytes, high byte first (network order), as the push and peer packets carry them.
 */
public class ByteUtils {

	public static byte[] toBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static int toInt(byte[] b) {
		// & 0xff stops sign extension. b needs at least 4 bytes: {1,2,3,4} gives 0x01020304.
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}
}
