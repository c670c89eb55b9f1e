/*
 * Logs a user in as task type 1009. With a session key it first runs a key check. If that check
 * returns 0, it reports code -120000 with the returned session info, clears the current account,
 * opens that session's database and runs the welcome task. With no key, or when the check fails,
 * it falls back to a user name and password request and passes on that request's code and first
 * response value.
 */
package com.melmerix.michat.chat.task;

import android.text.TextUtils;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.request.GetMobileOkTask;
import com.melmerix.michat.request.Register0Task;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

public class LoginTask extends BaseTask {
	private String userName;
	private String password;
	private String sessionKey;

	public LoginTask(String userName, String password, String sessionKey) {
		super();
		this.userName = userName;
		this.password = password;
		this.sessionKey = sessionKey;
	}

	@Override
	public int getTaskId() {
		// The id comes from the instance hash, so two tasks with the same credentials still count
		// as separate tasks.
		return this.hashCode();
	}

	@Override
	public int getTaskType() {
		return 1009;
	}

	@Override
	public TaskResult execute(TaskHandle handler) {
		if (!TextUtils.isEmpty(sessionKey)) {
			GetMobileOkTask getMobileOkTask = new GetMobileOkTask(sessionKey);
			// Only a result of 0 counts as success here. Any other code falls through to the
			// credential request below.
			if (getMobileOkTask.executeWithRelogin() == 0) {
				result.setResultCode(-120000);
				try {
					// A failure reading the response is printed and not rethrown, so the result
					// code set above is still returned.
					result.setData(getMobileOkTask.getResponse().getFirstValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 修改当前用户account
				MichatApplication.setUserAccount("");
				// 打开该用户的数据库
				MichatApplication.switchDatabase(((SessionInfo) getMobileOkTask
						.getResponse().getFirstValue()).sessionId);

				WelcomeMessageTask welcomeMessageTask = new WelcomeMessageTask();
				// The welcome task runs synchronously with no handler, before this task returns
				// its result.
				welcomeMessageTask.execute(null);
				return result;
			}
		}
		Register0Task register0Task = new Register0Task(userName, password);
		int code = register0Task.executeWithRelogin();
		result.setResultCode(code);
		try {
			result.setData(register0Task.getResponse().getFirstValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
