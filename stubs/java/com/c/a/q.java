/*
 * Stand-in for an HTTP client under the shrunk name "q": a(long, TimeUnit) and b(long, TimeUnit)
 * set the connect and read timeouts, a(boolean) whether redirects are followed, a(u) makes the call
 * of a request. Hands on to OkHttp's OkHttpClient.
 */
package com.c.a;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class q {
	private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

	public void a(long timeout, TimeUnit unit) {
		builder.connectTimeout(timeout, unit);
	}

	public void b(long timeout, TimeUnit unit) {
		builder.readTimeout(timeout, unit);
	}

	public void a(boolean follow) {
		builder.followRedirects(follow);
	}

	public g a(u request) {
		return new g(builder.build().newCall(request.request));
	}
}
