/*
 * Holds one user's chat list page: profile fields, the loaded ChatMessage list, paging state
 * through hasMore, cursor and lastMessageId, and a loading flag.
 */
package com.melmerix.michat.chat;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatUserList implements Serializable {

	public String nickname;

	public String avatar;

	public long userId;

	public int totalCount = 0;

	public ArrayList<ChatMessage> chats = new ArrayList<ChatMessage>();

	public boolean loading = false;

	public boolean hasMore = true;

	public String cursor = "";
	
	public String lastMessageId = "";
	
	public ChatUserList() {
		super();
	}

	/**
	 * Builds the text from each message's own toString.
	 */
	@Override
	public String toString() {
		return "|_ChatUsersList:tcount=" + totalCount + ",|__chats="
				+ chats.toString();
	}
	
}
