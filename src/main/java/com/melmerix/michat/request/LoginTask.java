/*
 * Logs in by sending the account, the password and the app version with ".3" appended to
 * "h_login". It returns the reply's session id, login count and error count as a SessionInfo.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.protocol.ProtocolKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends JsonRequestTask {
	private String account;
	private String password;
	
	public LoginTask(String account, String password){
		super();
		this.account = account;
		this.password = password;
	}
	
	@Override
	public String getPath() {
		return "h_login";
	}
	
	@Override
	public void buildParams() throws JSONException {
		params.put(ProtocolKeys.ACCOUNT, account);
		params.put(ProtocolKeys.PASSWORD, password);
		params.put(ProtocolKeys.VERSION, MichatApplication.getAppVersion()+".3");
	}
	@Override
	public Object parseResult(JSONObject json) {
		SessionInfo session = new SessionInfo();
		// Missing keys do not fail the parse; the session id becomes an empty string and the
		// counts become 0.
		session.sessionId = json.optString(ProtocolKeys.SESSION_ID);
		session.loginCount = json.optInt(ProtocolKeys.LOGIN_COUNT);
		session.errorCount = json.optInt(ProtocolKeys.ERROR_COUNT);
		return session;
	}

}
