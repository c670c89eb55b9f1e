/*
 * Stand-in for an HTTP client's request builder under the shrunk name "v": a(String) sets the url,
 * a(w) the POST body, b(name, value) adds a header, a() builds the request. Hands on to OkHttp's
 * Request.Builder.
 */
package com.c.a;

import okhttp3.Request;

public class v {
	private final Request.Builder builder = new Request.Builder();

	public v a(String url) {
		builder.url(url);
		return this;
	}

	public v a(w body) {
		builder.post(body.body);
		return this;
	}

	public v b(String name, String value) {
		builder.addHeader(name, value);
		return this;
	}

	public u a() {
		return new u(builder.build());
	}
}
