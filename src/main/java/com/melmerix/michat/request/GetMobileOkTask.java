/*
 * Sends a mobile number to "h_getmobileok" and returns the session details from the reply as a
 * SessionInfo.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.protocol.ProtocolKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMobileOkTask extends JsonRequestTask {
	private String mobile = "";
	
	public GetMobileOkTask(String mobile){
		super();
		this.mobile = mobile;
	}
	
	@Override
	public String getPath() {
		return "h_getmobileok";
	}

	@Override
	public void buildParams() throws JSONException {
		params.put(ProtocolKeys.MOBILE, mobile);
		
	}
	@Override
	public Object parseResult(JSONObject json) {
		SessionInfo session = new SessionInfo();
		session.sessionId = json.optString(ProtocolKeys.SESSION_ID);
		session.loginCount = json.optInt(ProtocolKeys.LOGIN_COUNT);
		session.userName = json.optString(ProtocolKeys.USER_NAME);
		// The PASSWORD key is stored as the token and "sendmobile" as the region; absent keys give
		// empty strings or 0.
		session.token = json.optString(ProtocolKeys.PASSWORD);
		session.region = json.optString("sendmobile");
		return session;
	}

}
