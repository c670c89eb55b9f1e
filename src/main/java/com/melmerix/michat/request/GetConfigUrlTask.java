/*
 * Fetches chat display and notification settings from "h_getconfigurl" by sending the app version
 * and language index, and returns them as a ChatSettings object. The version is read once in the
 * constructor and sent with ".3" appended, so "2.1" goes out as "2.1.3". resolveSession is
 * overridden to return the server URL.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatSettings;
import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.protocol.ProtocolKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigUrlTask extends JsonRequestTask {
	private String version = null;
	
	public GetConfigUrlTask(){
		super();
		version = MichatApplication.getAppVersion();
	}
	
	@Override
	public String getPath() {
		return "h_getconfigurl";
	}
	
	@Override
	public String resolveSession() {
		return MichatApplication.serverUrl;
	}

	@Override
	public void buildParams() throws JSONException {
		params.put(ProtocolKeys.VERSION, version+".3");
		params.put("lang", MichatApplication.getLanguageIndex());
	}

	@Override
	public Object parseResult(JSONObject json) throws JSONException {
		ChatSettings result = new ChatSettings();
		// The first four keys are required and throw JSONException when absent; only wallpaper
		// falls back to an empty string.
		result.bubbleStyle = json.getString(ProtocolKeys.BUBBLE_STYLE);
		result.notifyMode = json.getInt(ProtocolKeys.NOTIFY_MODE);
		result.ringtone = json.getString(ProtocolKeys.RINGTONE);
		result.language = json.getString(ProtocolKeys.LANGUAGE);
		result.wallpaper = json.optString(ProtocolKeys.WALLPAPER);
		return result;
	}

}
