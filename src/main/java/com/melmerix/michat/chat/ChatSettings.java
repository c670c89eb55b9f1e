/*
 * Public holder of chat appearance and notification settings; its strings start empty, while
 * fontSize and notifyMode start at -1.
 */
package com.melmerix.michat.chat;

public class ChatSettings {

	public String theme = "";

	public int fontSize = -1;

	public String background = "";

	public String bubbleStyle = "";

	public int notifyMode = -1;

	public String ringtone = "";

	public String language = "";

	public String wallpaper = "";

	private String lockCode = "";

	private String sessionKey = "";

	private String deviceKey = "";

	private String backupKey = "";
}
