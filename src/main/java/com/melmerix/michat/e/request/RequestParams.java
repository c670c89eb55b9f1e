package com.melmerix.michat.e.request;

import com.melmerix.core.http.params.BaseParams;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.util.PhoneUtils;

public class RequestParams extends BaseParams {
	
	public RequestParams() {
		this("");
	}

	/**
	 * Uses the same string as url and name, then copies the application's default country code,
	 * area code and prefix. The no-arg form passes an empty string.
	 */
	public RequestParams(String account) {
		url = account;
		name = account;
		configStore = MichatApplication.getConfigStore();
		loadConfig();
	}

	public void loadConfig() {
		defaultCountryCode = MichatApplication.defaultCountryCode;
		defaultAreaCode = MichatApplication.defaultAreaCode;
		defaultCode = MichatApplication.defaultCode;
	}

	@Override
	public String toAccount(String number) {
		// The number is normalized before the base class parses it. Both overloads do this.
		number = PhoneUtils.normalize(number);
		return super.toAccount(number);
	}

	@Override
	public String toAccount(String number, String regionCode) {
		number = PhoneUtils.normalize(number);
		return super.toAccount(number, regionCode);
	}
}
