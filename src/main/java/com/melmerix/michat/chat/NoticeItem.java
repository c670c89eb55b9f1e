/*
 * Serializable notice with an int type and a title and body that both start as empty strings.
 */
package com.melmerix.michat.chat;

import java.io.Serializable;

public class NoticeItem implements Serializable {
	public int type = 0;
	public String title = "";
	public String body = "";
}
