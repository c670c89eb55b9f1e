package com.melmerix.michat.chat;

import java.io.Serializable;

/**
 * A chat list row starts with state 0, no unread messages, not registered, and a retry limit of 2.
 */
public class UploadRecord implements Serializable {

	public String chatId;
	public String remark;
	public long chatDate;

	public int uploadState = 0;
	public String mobile = "";
	public int retryLimit = 2;
	public int unreadCount = 0;

	public String senderId;
	public String sortKey;
	public String contactName = "";
	public String phone = "";
	public boolean registered = false;

}
