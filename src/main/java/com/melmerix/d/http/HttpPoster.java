package com.melmerix.d.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.c.a.p;
import com.c.a.q;
import com.c.a.v;
import com.c.a.w;
import com.c.a.y;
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

public class HttpPoster implements HostnameVerifier {
	private static String cookieHeaderName = "Set-Cookie";
	static DeviceInfo sessionStore = null;
	public static SSLContext sslContext;

	public static final p jsonMediaType = p.a("application/json; charset=utf-8");

	public static HttpResult post(Context appContext, String url, String json) throws IOException {
		q client = new q();
		w body = w.a(jsonMediaType, json);

		sessionStore = getSessionStore(appContext);

		BaseLogger.debug("##### ok url=" + url + ",json=" + json);

		client.a(10L, TimeUnit.SECONDS);
		client.b(10L, TimeUnit.SECONDS);
		client.a(false);

		String jsid = sessionStore.getSessionId();
		y response = client.a(new v().a(url).a(body).b("cookie", jsid).a()).a();

		String ret = response.f().e();

		String sessionId = response.a(cookieHeaderName);
		if (!TextUtils.isEmpty(sessionId)) {
			sessionId = sessionId.split(";")[0];
			if (!TextUtils.isEmpty(sessionId)) {
				sessionStore.setSessionId(sessionId);
			}
		}

		BaseLogger.debug("##### ok result=" + ret);

		HttpResult result = new HttpResult();
		result.setCode(response.c());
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
