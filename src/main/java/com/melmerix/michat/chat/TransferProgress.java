package com.melmerix.michat.chat;

/**
 * Not Serializable. sort and sound start at 0.
 */
public class TransferProgress {
	public long startId;
	public long endId;
	public long maxId;
	public String senderId;
	public int sort = 0;
	public int sound = 0;
}
