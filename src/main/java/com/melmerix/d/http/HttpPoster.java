/*
 * Sends one JSON POST with OkHttp and carries a cookie session from call to call. Each call sends
 * the session id held by DeviceInfo as the cookie header. When the response has a Set-Cookie
 * value, its first segment is stored for the next call. The status code and body text come back as
 * an HttpResult, and network IOExceptions reach the caller.
 */
package com.melmerix.d.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.melmerix.util.BaseLogger;
import com.melmerix.d.http.model.HttpResult;
import com.melmerix.d.session.DeviceInfo;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpPoster implements HostnameVerifier {
	private static String cookieHeaderName = "Set-Cookie";
	/**
	 * Created on the first post and reused by every later call.
	 */
	static DeviceInfo sessionStore = null;
	public static SSLContext sslContext;

	public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

	public static HttpResult post(Context appContext, String url, String json) throws IOException {
		OkHttpClient.Builder client = new OkHttpClient.Builder();
		RequestBody body = RequestBody.create(jsonMediaType, json);

		sessionStore = getSessionStore(appContext);

		BaseLogger.debug("##### ok url=" + url + ",json=" + json);

		client.connectTimeout(10L, TimeUnit.SECONDS);
		client.readTimeout(10L, TimeUnit.SECONDS);
		// Redirects are not followed, so a 3xx status reaches the caller as the result code.
		client.followRedirects(false);

		// This is an empty string until a session has been stored, and it is sent as the cookie
		// header even then.
		String jsid = sessionStore.getSessionId();
		Response response = client.build().newCall(new Request.Builder().url(url).post(body).addHeader("cookie", jsid).build()).execute();

		// The body can be read only once, so it is kept in ret for both logging and the result.
		String ret = response.body().string();

		String sessionId = response.header(cookieHeaderName);
		if (!TextUtils.isEmpty(sessionId)) {
			// Keeps the part before the first semicolon, so "JSESSIONID=abc; Path=/" stores
			// "JSESSIONID=abc".
			sessionId = sessionId.split(";")[0];
			if (!TextUtils.isEmpty(sessionId)) {
				sessionStore.setSessionId(sessionId);
			}
		}

		BaseLogger.debug("##### ok result=" + ret);

		HttpResult result = new HttpResult();
		result.setCode(response.code());
		result.setBody(ret);
		return result;
	}

	private static DeviceInfo getSessionStore(Context appContext) {
		if (sessionStore == null) {
			sessionStore = new DeviceInfo(appContext);
		}
		return sessionStore;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
