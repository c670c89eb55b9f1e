package com.melmerix.michat.chat;

import java.io.Serializable;

/**
 * peerMobile has no default and stays null until set.
 */
public class ShareInfo implements Serializable {

	public String meetingId = "";

	public int status;

	public int peerNo = 0;

	public String roomId = "";

	public String roomPassword = "";

	public String peerMobile;

}
