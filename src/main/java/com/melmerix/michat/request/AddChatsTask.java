/*
 * Sends a chat message's attachment count, creation time, remark and, when present, its receiver
 * list to the "h_addchats" endpoint. It then returns a clone of that message with the fields the
 * server assigned filled in. buildParams fills the inherited params object before the request is
 * sent, and parseResult receives the server's JSON reply.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.protocol.ProtocolKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddChatsTask extends JsonRequestTask {
	private ChatMessage chat;
	
	public  AddChatsTask (ChatMessage chat){
		this.chat  = chat;
	}
	
	@Override
	public String getPath() {
		return "h_addchats";
	}

	@Override
	public void buildParams() throws JSONException {
		params.put("attachcount", chat.attachmentCount);
		params.put("timestamp", chat.createTime);
		params.put(ProtocolKeys.REMARK, chat.remark);
		if(chat.receivers!=null)
		{
			// Receivers are added only when the list is non-null, so a message with null receivers
			// sends no targets key at all.
			JSONArray targets = new JSONArray(chat.receivers);
		    params.put(ProtocolKeys.TARGETS, targets);
		}
	}
	
	@Override
	public Object parseResult(JSONObject json) {
		
		ChatMessage newChat =(ChatMessage) chat.clone();
		// A reply key that is missing gives 0 for the long fields and an empty string for the text
		// fields, because the reads use optLong and optString.
		newChat.sendTime = json.optLong(ProtocolKeys.SEND_TIME);
		newChat.thumbUrl = json.optString(ProtocolKeys.THUMB_URL);
		newChat.imageUrl = json.optString(ProtocolKeys.IMAGE_URL);
		newChat.title = json.optString(ProtocolKeys.TITLE);
		newChat.lastAccessTime= json.optLong(ProtocolKeys.LAST_ACCESS_TIME);
		return newChat;
	}

}
