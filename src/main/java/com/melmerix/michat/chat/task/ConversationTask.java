/*
 * Asks the server for link data about a sent message through GetChatLinksTask and writes it into
 * the caller's ChatUserList, which is also returned as the result data. The list is filled in
 * place, so the caller's own reference sees the changes.
 */
package com.melmerix.michat.chat.task;

import android.text.TextUtils;

import com.melmerix.michat.request.GetChatLinksTask;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ChatUserList;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;
import com.manager.task.param.ZXMPParameter;

import java.util.HashMap;

public class ConversationTask extends BaseTask {
	
	private ChatMessage message = null;
	private ChatUserList response = null;
	
	public ConversationTask(ChatMessage entity, ChatUserList response) {
		this.message = entity;
		this.response = response;
	}
	
	@Override
	protected int getKey() {
		return this.hashCode();
	}

	@Override
	protected int getType() {
		return 1015;
	}
	
	@Override
	public TaskResult execute(TaskHandle handle) {
		GetChatLinksTask task = new GetChatLinksTask(message);
		int code = task.request();
		
		String key;
		HashMap<String, String> val;
		val = (HashMap<String, String>) task.getResponse().getFirstValue();
		
		if (code == 0) {
			key = val.get(ZXMPParameter.PARAM_MESSAGE_URI_KEY);
			// An empty or missing message key sets hasMore; a present key clears it and stores the
			// key as cursor and the group member value as lastMessageId. When code is not 0 the
			// list is left untouched.
			if (TextUtils.isEmpty(key)) {
				response.hasMore = true;
			} else {
				response.hasMore = false;	
				response.cursor = key;
				response.lastMessageId = val.get(ZXMPParameter.PARAM_GROUP_MEMBERS);
			}
		}
		
		this.result.setCode(code);
		this.result.setData(response);
		
		return this.result;
	}

}
