/*
 * Fetches a user's SessionInfo by id through GetMobileOkTask and returns the request code with the
 * response's first value. On code 0 it also switches the app database to that session id.
 */
package com.melmerix.michat.chat.task;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.request.GetMobileOkTask;
import com.melmerix.michat.chat.SessionInfo;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

public class ProfileTask extends BaseTask {

	private String userId;
	
	public ProfileTask(String userId) {
		this.userId = userId;
	}
	
	@Override
	protected int getKey() {
		return 0;
	}
	
	@Override
	protected int getType() {
		return 1010;
	}
	@Override
	public TaskResult execute(TaskHandle handle) {
		
		int code;
		
		GetMobileOkTask task = new GetMobileOkTask(userId);
		code = task.request();
		result.setCode(code);
		
		// A missing response only loses the data; the code is already set by then.
		try {
			result.setData(task.getResponse().getFirstValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (code == 0) {
			MichatApplication.switchDatabase(((SessionInfo)task.getResponse().getFirstValue()).sessionId);
		}
		
		return result;
	}

}
