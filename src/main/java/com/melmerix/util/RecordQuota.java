/*
 * Converts storage room into recording seconds: remainingTime takes the free external-storage
 * bytes and, when setLimit gave a file and a non-negative limit, the bytes left under that limit,
 * divides each by bitRate / 8 and returns the smaller one, saving in state which limit won, so
 * call it before getState.
 */
package com.melmerix.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * How long a recording may still run: the free space on external storage, or the room left
 * under a file size limit, at the recorder's bit rate.
 */
public class RecordQuota {
	/** Space kept free on the card, in bytes. */
	private static final long RESERVE = 1024 * 1024;
	public static final int DISK_LIMIT = 0;
	public static final int FILE_LIMIT = 1;

	private File file;
	private long maxBytes;
	private int bitRate = 16384;
	private int state = DISK_LIMIT;

	public void reset() {
		file = null;
		// A negative maxBytes means no file limit.
		maxBytes = -1;
		state = DISK_LIMIT;
	}

	public void setLimit(File file, long maxBytes) {
		this.file = file;
		this.maxBytes = maxBytes;
	}

	/** Bits per second. */
	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}

	private long freeBytes() {
		try {
			StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Goes negative when less than RESERVE is free; remainingTime clamps it to zero.
			return fs.getAvailableBytes() - RESERVE;
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	public boolean hasFreeSpace() {
		return freeBytes() > 0;
	}

	/**
	 * Seconds left; getState tells which limit gave it (FILE_LIMIT when the file size limit is the
	 * nearer one).
	 */
	public long remainingTime() {
		// Example: 16384 bits per second gives 2048 bytes per second; the max stops a bit rate
		// under 8 from dividing by zero.
		long bytesPerSecond = Math.max(1, bitRate / 8);
		long diskSeconds = Math.max(0, freeBytes()) / bytesPerSecond;
		if (file == null || maxBytes < 0) {
			state = DISK_LIMIT;
			return diskSeconds;
		}
		long fileSeconds = Math.max(0, maxBytes - file.length()) / bytesPerSecond;
		state = fileSeconds < diskSeconds ? FILE_LIMIT : DISK_LIMIT;
		return Math.min(fileSeconds, diskSeconds);
	}

	public int getState() {
		return state;
	}

	/** Milliseconds since the given start time. */
	public long elapsedSince(long startMs) {
		return System.currentTimeMillis() - startMs;
	}
}
