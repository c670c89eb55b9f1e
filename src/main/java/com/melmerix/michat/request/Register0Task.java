/*
 * Sends an account and a code to "h_register0" and returns a SessionInfo filled with the session
 * id, login count and region from the reply.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.protocol.ProtocolKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class Register0Task  extends JsonRequestTask {
	private String account;
	private String code;
	
	public Register0Task(String account, String code){
		super();
		this.account = account;
		this.code = code;
	}
	
	@Override
	public String getPath() {
		return "h_register0";
	}

	@Override
	public void buildParams() throws JSONException {
		params.put(ProtocolKeys.ACCOUNT, account);
		// The code goes out under the PASSWORD key.
		params.put(ProtocolKeys.PASSWORD, code);
	}
	@Override
	public Object parseResult(JSONObject json) {
		SessionInfo session = new SessionInfo();
		session.sessionId = json.optString(ProtocolKeys.SESSION_ID);
		session.loginCount = json.optInt(ProtocolKeys.LOGIN_COUNT);
		// The region is filled from the USER_NAME key; missing keys give empty strings or 0.
		session.region = json.optString(ProtocolKeys.USER_NAME);
		return session;
	}

}
