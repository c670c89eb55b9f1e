/*
 * Stand-in for an HTTP client's media type under the shrunk name "p" (HttpPoster's JSON content
 * type); a(String) parses it. Hands on to OkHttp's MediaType.
 */
package com.c.a;

import okhttp3.MediaType;

public class p {
	final MediaType type;

	private p(MediaType type) {
		this.type = type;
	}

	public static p a(String type) {
		return new p(MediaType.parse(type));
	}
}
