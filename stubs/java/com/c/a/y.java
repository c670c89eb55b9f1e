/*
 * Stand-in for an HTTP client's response under the shrunk name "y": c() is the status code,
 * a(name) a header value or null, f() the body. Hands on to OkHttp's Response.
 */
package com.c.a;

import okhttp3.Response;

public class y {
	private final Response response;

	y(Response response) {
		this.response = response;
	}

	public int c() {
		return response.code();
	}

	public String a(String name) {
		return response.header(name);
	}

	public z f() {
		return new z(response.body());
	}
}
