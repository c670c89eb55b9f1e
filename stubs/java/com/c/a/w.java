/*
 * Stand-in for an HTTP client's request body under the shrunk name "w": a(p, String) makes a body
 * of the given type from text. Hands on to OkHttp's RequestBody.
 */
package com.c.a;

import okhttp3.RequestBody;

public class w {
	final RequestBody body;

	private w(RequestBody body) {
		this.body = body;
	}

	public static w a(p type, String text) {
		return new w(RequestBody.create(type.type, text));
	}
}
