package com.melmerix.michat.chat;

/**
 * Not Serializable. percent and errorCode start at 0.
 */
public class TransferProgress {
	public long totalBytes;
	public long doneBytes;
	public long startTime;
	public String name;
	public int percent = 0;
	public int errorCode = 0;
}
