/*
 * Sends a request with no parameters to "h_register" and returns a SessionInfo whose host comes
 * from the MOBILE key and whose region comes from "sendmobile", each an empty string when absent.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.protocol.ProtocolKeys;

import org.json.JSONObject;

public class RegisterTask  extends JsonRequestTask {
	@Override
	public String getPath() {
		return "h_register";
	}

	@Override
	public void buildParams() {
	
	}
	@Override
	public Object parseResult(JSONObject json) {
		SessionInfo session = new SessionInfo();
		session.host = json.optString(ProtocolKeys.MOBILE);
		session.region = json.optString("sendmobile");
		return session;
	}

}
