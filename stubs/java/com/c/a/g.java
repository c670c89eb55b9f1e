/*
 * Stand-in for an HTTP client's call (what q.a(u) returns): a() runs it and waits for the
 * response. Hands on to OkHttp's Call.
 */
package com.c.a;

import java.io.IOException;

import okhttp3.Call;

public class g {
	private final Call call;

	g(Call call) {
		this.call = call;
	}

	public y a() throws IOException {
		return new y(call.execute());
	}
}
