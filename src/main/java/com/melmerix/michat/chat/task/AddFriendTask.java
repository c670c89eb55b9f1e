/*
 * Logs in with an account and password through LoginTask and, on code 0 or 100, switches the app
 * database to the returned session id and saves the profile there. execute puts the login code and
 * the returned SessionInfo into the shared result before saving, so callers get them even when the
 * save step is skipped. equals and hashCode cover account, password and rememberPassword, and
 * getKey reuses hashCode, so two tasks with the same credentials give the same key.
 */
package com.melmerix.michat.chat.task;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.request.LoginTask;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.chat.ItemState;
import com.melmerix.michat.chat.SessionInfo;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

public class AddFriendTask extends BaseTask {

	private String account;
	private String password;
	private boolean rememberPassword;

	/**
	 * Set by execute from the login response and read by saveProfileLocally, so saveProfileLocally
	 * needs execute to have run first.
	 */
	private SessionInfo profile;

	public AddFriendTask(String account, String password,
			boolean rememberPassword) {
		this.account = account;
		this.password = password;
		this.rememberPassword = rememberPassword;
	}

	@Override
	public TaskResult execute(TaskHandle handle) {
		this.handle = handle;
		LoginTask loginTask = new LoginTask(account, password);
		int code = loginTask.request();

		profile = (SessionInfo) loginTask.getResponse().getFirstValue();
		
		result.setData(profile);
		result.setCode(code);
		
		if (code == 0 || code == 100) {
			// Save profile in database
			MichatApplication.switchDatabase(profile.getSessionId());
			// The database switch must come first so the lookup and writes below go to the
			// database for this session id.
			saveProfileLocally();
		}

		return result;
	}

	public void saveProfileLocally() {

		// Loads the stored profile for the session and overwrites only its session id, login
		// count, user name and token, keeping its other fields.
		SessionInfo db_profile = DataGateway.getUserProfile(profile.getSessionId());

		db_profile.setSessionId(profile.getSessionId());
		db_profile.setLoginCount(profile.getLoginCount());
		
		db_profile.setUserName(account);
		// The password is kept as the token only when rememberPassword is set; otherwise the token
		// becomes an empty string.
		db_profile.setToken(rememberPassword ? password : "");

		// Config record with index 1 whose label is the session id, saved after the user row.
		ItemState profileUpdating = new ItemState();
		profileUpdating.setIndex(1);
		profileUpdating.setLabel(profile.getSessionId());

		MichatApplication.getDataStore().saveUser(db_profile);
		MichatApplication.getDataStore()
				.saveSysConfig(profileUpdating);
	}

	@Override
	public int getKey() {
		return this.hashCode();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((account == null) ? 0 : account.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (rememberPassword ? 1231 : 1237);
		result = prime * result
				+ ((password == null) ? 0 : password.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AddFriendTask other = (AddFriendTask) obj;
		if (account == null) {
			if (other.account != null)
				return false;
		} else if (!account.equals(other.account))
			return false;
		if (rememberPassword != other.rememberPassword)
			return false;
		if (password == null) {
			if (other.password != null)
				return false;
		} else if (!password.equals(other.password))
			return false;
		return true;
	}

	@Override
	public int getType() {
		return 1008;
	}
}
