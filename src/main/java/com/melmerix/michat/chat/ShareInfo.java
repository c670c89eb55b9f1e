package com.melmerix.michat.chat;

import java.io.Serializable;

/**
 * shareUrl has no default and stays null until set.
 */
public class ShareInfo implements Serializable {

	public String title = "";

	public int shareType;

	public int count = 0;

	public String summary = "";

	public String iconUrl = "";

	public String shareUrl;

}
