/*
 * Serializable record of one login session: session id, user name, token, network address, region,
 * counters and login time. Every field is public, and the getters and setters are only another way
 * to reach the same values.
 */
package com.melmerix.michat.chat;

import java.io.Serializable;

public class SessionInfo implements Serializable {

	public String sessionId = "";

	public String userName = "";

	public String token = "";

	/**
	 * ip, host and errorCount have no accessors and are read and written directly.
	 */
	public String ip = "";

	public String host = "";

	public String region = "";

	public int loginCount = 0;

	public int errorCount = 0;

	public long loginTime = 0;

	/**
	 * A new session starts with loginStatus 1 and with every counter and the login time at 0.
	 */
	public int loginStatus = 1;

	public int getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(int loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

}
