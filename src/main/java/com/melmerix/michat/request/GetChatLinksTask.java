/*
 * Asks "h_getchatlinks" for the image and thumbnail links of a chat, naming the chat by its title.
 * It returns the links in a map keyed by the same protocol keys as the reply. A missing link comes
 * back as an empty string rather than null, because the reads use optString.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.protocol.ProtocolKeys;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChatLinksTask extends JsonRequestTask {
	private ChatMessage chat;
	
	public  GetChatLinksTask (ChatMessage chat){
		this.chat  = chat;
	}
	
	@Override
	public String getPath() {
		return "h_getchatlinks";
	}

	@Override
	public void buildParams() throws JSONException {

		params.put(ProtocolKeys.TITLE, chat.title);
	}
	@Override
	public Object parseResult(JSONObject json) {
		HashMap<String,String> map = new HashMap<String,String>();
		map.put(ProtocolKeys.IMAGE_URL, json.optString(ProtocolKeys.IMAGE_URL));
		map.put(ProtocolKeys.THUMB_URL, json.optString(ProtocolKeys.THUMB_URL));
		return map;
	}

}
