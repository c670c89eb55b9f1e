/*
 * Holds an HTTP status code and body text, which default to zero and an empty string.
 */
package com.melmerix.d.http.model;

public class HttpResult {
	private int code = 0;
	private String body = "";

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
