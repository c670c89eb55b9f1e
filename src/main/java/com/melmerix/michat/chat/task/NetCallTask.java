/*
 * Stores a ChatMessage as a chat log row and broadcasts com.android.michat.netcall; the result
 * code is always 0. When the message has no sender id, its receivers are first resolved with
 * FriendInfoBatchTask so the session id for its url can be read from the local database and used
 * as the sender.
 */
package com.melmerix.michat.chat.task;

import android.content.Intent;
import android.text.TextUtils;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.SessionInfo;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

public class NetCallTask extends BaseTask {

	private ChatMessage message;

	public NetCallTask(ChatMessage message) {
		this.message = message;
	}

	@Override
	protected int getKey() {
		return message.hashCode();
	}

	@Override
	protected int getType() {
		return 1024;
	}

	@Override
	public TaskResult execute(TaskHandle handle) {

		if (TextUtils.isEmpty(message.senderUserId)) {
			new FriendInfoBatchTask(message.receivers).execute(null);
			SessionInfo entry = MichatApplication.getDbHelper().getUserByMobile(
					message.url);
			// If no session id is found, the message is still stored with its empty sender id.
			if (!TextUtils.isEmpty(entry.getSessionId())) {
				message.senderUserId = entry.getSessionId();
			}
		}
		MichatApplication.getDbHelper().insertChatLog(message);

		result.setCode(0);

		Intent i = new Intent("com.android.michat.netcall");
		MichatApplication.getAppContext().sendBroadcast(i);
		
		return result;
	}

}
