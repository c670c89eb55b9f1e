/*
 * Starts a session: with a non-empty token it first tries to reuse that account through
 * GetMobileOkTask, and otherwise, or if that lookup fails, registers a new one through
 * RegisterTask. Reuse returns code -120000 with the SessionInfo, clears the stored user account
 * and switches the database to its session id; registration returns RegisterTask's own code and
 * first value.
 */
package com.melmerix.michat.chat.task;

import android.text.TextUtils;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.request.GetMobileOkTask;
import com.melmerix.michat.request.RegisterTask;
import com.melmerix.michat.chat.SessionInfo;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

public class UserInfoTask extends BaseTask {
	
	private String token;
	
	public UserInfoTask(String token) {
		this.token = token;
	}

	@Override
	public int getKey() {
		return this.hashCode();
	}

	@Override
	public int getType() {
		return 1009;
	}

	@Override
	public TaskResult execute(TaskHandle handle) {
		int error = 0;
		
		// 如果之前账号有效，则激活
		if (!TextUtils.isEmpty(token)) {
			GetMobileOkTask userTask = new GetMobileOkTask(token);
			error = userTask.request();
			// Any nonzero lookup code falls through to registration instead of being returned.
			if (error == 0) {
				this.result.setCode(-120000);
				try {
					this.result.setData(userTask.getResponse().getFirstValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
				MichatApplication.setUserAccount("");
				MichatApplication.switchDatabase(((SessionInfo)userTask.getResponse().getFirstValue()).sessionId);
				return this.result;
			}
		} 
		// 首次执行时，产生Chat Id
		RegisterTask task = new RegisterTask();
		error = task.request();
		
		this.result.setCode(error);
		
		try {
			this.result.setData(task.getResponse().getFirstValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return this.result;
	}

}
