/*
 * Stand-in for an HTTP client's response body (what y.f() returns): e() reads it as text and
 * closes it. Hands on to OkHttp's ResponseBody.
 */
package com.c.a;

import java.io.IOException;

import okhttp3.ResponseBody;

public class z {
	private final ResponseBody body;

	z(ResponseBody body) {
		this.body = body;
	}

	public String e() throws IOException {
		return body.string();
	}
}
