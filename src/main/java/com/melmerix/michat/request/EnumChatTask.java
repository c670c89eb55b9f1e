/*
 * Fetches the first page of one sender's chats from "h_enumchat", with the page size taken from
 * the message's status field. Each returned entry, together with its attached files, becomes a
 * ChatMessage and a set of ChatFile objects. Because the class extends the sync base class, the
 * constructor first loads the stored sync range, and parseResult passes the page to
 * applySyncResult, which moves that range and saves it. Entries are read with opt getters, so
 * missing keys give 0 or empty strings instead of errors.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ChatUserList;
import com.manager.task.protocol.ProtocolKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnumChatTask  extends ChatSyncTask {
	public EnumChatTask(ChatMessage chat){
		super(chat);
	}
	@Override
	public String getPath() {
		return "h_enumchat";
	}

	@Override
	public void buildParams() throws JSONException {
		// The page number is fixed at 1, and chat.status goes out as COUNT, the same value
		// applySyncResult compares with the page length.
		params.put(ProtocolKeys.PAGE, 1);
		params.put(ProtocolKeys.CHAT_USER_ID, chat.senderUserId);
		params.put(ProtocolKeys.COUNT, chat.status);
	}

	@Override
	public Object parseResult(JSONObject json) {
		ChatUserList syncResult = new ChatUserList();
		syncResult.totalCount = json.optInt(ProtocolKeys.TOTAL);
		syncResult.userId = json.optLong(ProtocolKeys.USER_ID);
		// applySyncResult runs only when the reply contains a list array; with no list the reply
		// returns totals only and the stored range is unchanged, while an empty array still
		// collapses the range to maxId.
		if(json.has(ProtocolKeys.LIST))
		{
			ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
			JSONArray actJson=json.optJSONArray(ProtocolKeys.LIST);
			if(actJson!=null)
			{
				int count = actJson.length();
				for (int i = 0; i < count; i++) {
					JSONObject chatJson = actJson.optJSONObject(i);
					ChatMessage chat = new ChatMessage();
					chat.retryTimes = chatJson.optInt(ProtocolKeys.RETRY_TIMES);
					chat.sendTime = chatJson.optLong(ProtocolKeys.SEND_TIME);
					chat.title = chatJson.optString(ProtocolKeys.TITLE);
					chat.remark = chatJson.optString(ProtocolKeys.REMARK);
					chat.lastAccessTime = chatJson.optLong(ProtocolKeys.LAST_ACCESS_TIME);
					// Every parsed chat gets deviceType 1 whatever the reply contains.
					chat.deviceType = 1;
					chat.createTime = chatJson.optLong("timestamp");
					chat.senderUserId = chatJson.optString(ProtocolKeys.SENDER_ID);
					// The USER_NAME key fills url, and "sendertype" fills level.
					chat.url = chatJson.optString(ProtocolKeys.USER_NAME);
					chat.level = chatJson.optInt("sendertype");
					if(chatJson.has("attachfiles"))
					{
						JSONArray fileJsons=chatJson.optJSONArray("attachfiles");
					// Attachments are added only when "attachfiles" holds a JSON array; any other
					// value leaves the chat without files.
					if(fileJsons!=null)
					{
						ArrayList<ChatFile> files = new ArrayList<ChatFile>();
						int fcount = fileJsons.length();
						for (int j = 0; j < fcount; j++) {
							JSONObject fileJson = fileJsons.optJSONObject(j);
							ChatFile file = new ChatFile(
									fileJson.optString("resid"),
									fileJson.optString("filename"),
									fileJson.optString("checkstr"),0);
							// Duration and size are applied only when positive, so 0
							// or a missing key keeps the ChatFile defaults.
							int duration = fileJson.optInt("param");
							if(duration>0)
								file.setDuration(duration);
							long size = fileJson.optLong("size");
							if(size>0)
								file.setFileSize(size);
							// Each file takes its title from its chat, and its status is reset to
							// 0.
							file.title = chat.title;
							file.status = 0;
							files.add(file);
						}
						chat.addAttachments(files);
					}
					}
					list.add(chat);
				}
				syncResult.chats = list;
				applySyncResult(syncResult);
			}
				
		}

		return syncResult;
	}

}
