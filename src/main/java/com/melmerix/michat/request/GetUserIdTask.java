/*
 * Sends a list of user names as the targets array to "h_getuserid" and returns the SESSION_ID
 * string from the reply.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.protocol.ProtocolKeys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserIdTask  extends JsonRequestTask {
	private ArrayList<String> userNames;
	
	public GetUserIdTask(ArrayList<String> users) {
		this.userNames = users;
	}
	@Override
	public String getPath() {
		return "h_getuserid";
	}

	@Override
	public void buildParams() throws JSONException {
		params.put(ProtocolKeys.TARGETS,new JSONArray(userNames));
	}

	@Override
	public Object parseResult(JSONObject json) throws JSONException {
		// getString throws JSONException when the key is absent, instead of returning an empty
		// string.
		return json.getString(ProtocolKeys.SESSION_ID);
	}

}
