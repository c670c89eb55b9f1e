/*
 * Sends an account's old and new password through ModifyPassTask and returns the request code with
 * the response's first value as data. No local state is changed, so the caller reads the outcome
 * from the result alone.
 */
package com.melmerix.michat.chat.task;

import com.melmerix.michat.request.ModifyPassTask;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

public class QueryUserTask extends BaseTask {
	
	private String account;
	private String oldPassword;
	private String newPassword;
	
	public QueryUserTask(String account, String oldPassword, String newPassword) {
		this.account = account;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
	

	@Override
	public int getKey() {
		return this.hashCode();
	}

	@Override
	public int getType() {
		return 1026;
	}

	@Override
	public TaskResult execute(TaskHandle handle) {
		
		int error = 0;
		
		ModifyPassTask task = new ModifyPassTask(account, oldPassword, newPassword);
		error = task.request();
		
		this.result.setCode(error);
		
		// If the response or its value cannot be read, the exception is printed and the data stays
		// unset while the code is kept.
		try {
			this.result.setData(task.getResponse().getFirstValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return this.result;
	}

}
