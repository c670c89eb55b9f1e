package com.melmerix.michat.e.request;

import com.melmerix.core.http.params.BaseParams;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.util.PhoneUtils;

public class RequestParams extends BaseParams {
	
	public RequestParams() {
		this("");
	}

	/**
	 * Uses the same string as url and name, then copies the application's support and default
	 * values. The no-arg form passes an empty string.
	 */
	public RequestParams(String s) {
		url = s;
		name = s;
		configStore = MichatApplication.getConfigStore();
		loadConfig();
	}

	public void loadConfig() {
		supportText = MichatApplication.supportText;
		supportContact = MichatApplication.supportContact;
		defaultCode = MichatApplication.defaultCode;
	}

	@Override
	public String buildUrl(String s) {
		// The number is normalized before the base class builds the URL. Both overloads do this.
		s = PhoneUtils.normalize(s);
		return super.buildUrl(s);
	}

	@Override
	public String buildUrl(String s, String s1) {
		s = PhoneUtils.normalize(s);
		return super.buildUrl(s, s1);
	}
}
