package com.manager.task.core;

/**
 * One push message: a chat notice (type, sender, message id, send time) or a call signal
 * (meeting id, peer number and mobile, status, room id and password). messageId is also the key
 * under which a message whose task failed is queued.
 */
public class TcpMessage {
	public byte type;
	public String fromUserId;
	public int messageId;
	public String sendTime;
	public String content;
	public String meetingId;
	public int peerNo;
	public String peerMobile;
	public int status;
	public String roomPassword;
	public String roomId;
}
