/*
 * Strings start empty rather than null, so an unfilled instance can be shown or compared without
 * null checks.
 */
package com.melmerix.michat.chat;

import java.io.Serializable;

/**
 * A phone-book contact as the lists show it: name is the display name, phone the number as the
 * phone book holds it, mobile the MiChat number it maps to. type 1 marks a MiChat user. sessionKey
 * is the peer user id a chat is opened with.
 */
public class ContactInfo implements Serializable {

	public String name = "";

	public String phone = "";

	public String mobile = "";

	public String sortKey = "";

	public long photoId;

	public long contactId;

	public int type;

	public String sessionKey = "";

}
