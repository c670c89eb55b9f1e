/*
 * Serializable contact profile with nickname, avatar, signature and location accessors. Its
 * strings start empty, gender starts at -1 and online starts false.
 */
package com.melmerix.michat.chat;

import java.io.Serializable;

public class ContactProfile implements Serializable {

	private String nickname = "";

	private String avatarUrl = "";

	private String signature = "";
	
	private String location = "";

	private int gender = -1;

	private boolean online = false;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * gender can be set here, but this class offers no getter for it.
	 */
	public void setGender(int gender) {
		this.gender = gender;
	}

}
