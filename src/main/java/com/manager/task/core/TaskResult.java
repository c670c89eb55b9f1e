package com.manager.task.core;

import java.io.Serializable;

/**
 * Outcome of one task: a code (0 = success), the data it produced and a message. Callers name the
 * code also result code, error code and status, and the message also extra.
 */
public class TaskResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private Object data;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getResultCode() {
		return code;
	}

	public void setResultCode(int code) {
		this.code = code;
	}

	public void setErrorCode(int code) {
		this.code = code;
	}

	public int getStatus() {
		return code;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExtra() {
		return message;
	}
}
