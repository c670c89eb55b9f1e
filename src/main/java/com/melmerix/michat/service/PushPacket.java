package com.melmerix.michat.service;

import com.melmerix.michat.chat.UploadTask;

import java.util.ArrayList;

/**
 * Parsed form of one push packet. Command 1 fills messages with entries not seen before; other
 * commands leave it empty.
 */
class PushPacket {
	/**
	 * Packet length field (4 bytes)
	 */
	public int dataSize;
	
	/**
	 * Sync flag sent by the server (4 bytes)
	 */
	public int syncFlag;
	
	/**
	 * Number of messages in the packet (4 bytes)
	 */
	public int msgCount;
	
	/**
	 * Messages parsed from the packet
	 */
	public ArrayList<UploadTask> messages;

	final MiChatPushService service;

	PushPacket(MiChatPushService service) {
		this.service = service;
	}
}
