/*
 * Stand-in for an HTTP client's built request (what v.a() returns, only handed to q.a). Holds
 * OkHttp's Request.
 */
package com.c.a;

import okhttp3.Request;

public class u {
	final Request request;

	u(Request request) {
		this.request = request;
	}
}
