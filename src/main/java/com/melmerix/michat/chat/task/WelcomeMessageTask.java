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
		MichatApplication.getDbHelper().storeValue("1D0942C9-DA22-F707-7473-31E1D277B380", "",
				0);

		ChatMessage entity = new ChatMessage();
		entity.id= UUID.randomUUID().toString();
		entity.direction = 1;
		entity.chatId = "1D0942C9-DA22-F707-7473-31E1D277B380";
		entity.content = MichatApplication.getAppContext().getString(R.string.welcome);
		entity.status = 1;
		entity.peerId = "";
		entity.readState = 0;
		entity.createTime = System.currentTimeMillis();
		entity.updateTime = System.currentTimeMillis();
		MichatApplication.getDbHelper().saveMessage(entity);
		
		result.setCode(0);
		
		return result;
	}

}
