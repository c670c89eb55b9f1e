/*
 * Sends an account with its old and new password to "h_modifypass". The reply body is not read,
 * because parseResult always returns null.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.protocol.ProtocolKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassTask extends JsonRequestTask {
	private String account;
	private String oldPassword;
	private String newPassword;
	
	public ModifyPassTask(String account, String oldPassword, String newPassword){
		super();
		this.account = account;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
	
	@Override
	public String getPath() {
		return "h_modifypass";
	}

	@Override
	public void buildParams() throws JSONException {
		params.put(ProtocolKeys.ACCOUNT, account);
		params.put(ProtocolKeys.OLD_PASSWORD, oldPassword);
		params.put(ProtocolKeys.NEW_PASSWORD, newPassword);
	}
	@Override
	public Object parseResult(JSONObject json) {
		return null;
	}

}
