/*
 * Inserts a local welcome message sent from the fixed id below, after saving that id through
 * saveUserMobile with an empty second value and 0; it always returns code 0. Every instance
 * returns the same key, 1.
 */
package com.melmerix.michat.chat.task;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatMessage;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

import java.util.UUID;

public class WelcomeMessageTask extends BaseTask {

	@Override
	protected int getKey() {
		return 1;
	}

	@Override
	protected int getType() {
		return 1013;
	}

	@Override
	public TaskResult execute(TaskHandle handle) {
		MichatApplication.getDbHelper().saveUserMobile("1D0942C9-DA22-F707-7473-31E1D277B380", "",
				0);

		ChatMessage entity = new ChatMessage();
		// A random UUID gives each welcome message its own title.
		entity.title= UUID.randomUUID().toString();
		entity.deviceType = 1;
		entity.senderUserId = "1D0942C9-DA22-F707-7473-31E1D277B380";
		// The text comes from the welcome string resource, so it follows the device locale.
		entity.remark = MichatApplication.getAppContext().getString(R.string.welcome);
		entity.chatType = 1;
		entity.url = "";
		entity.readState = 0;
		entity.createTime = System.currentTimeMillis();
		entity.lastAccessTime = System.currentTimeMillis();
		MichatApplication.getDbHelper().insertChatLog(entity);
		
		result.setCode(0);
		
		return result;
	}

}
