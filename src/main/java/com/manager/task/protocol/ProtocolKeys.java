package com.manager.task.protocol;

/**
 * JSON keys of the server's API, in the request params and in each item's EXTRA object.
 */
public final class ProtocolKeys {
	public static final String ACCOUNT = "account";
	public static final String BODY = "body";
	public static final String BUBBLE_STYLE = "bubblestyle";
	public static final String CHAT_USER_ID = "chatuserid";
	public static final String COUNT = "count";
	public static final String ERROR_COUNT = "errorcount";
	public static final String IMAGE_URL = "imageurl";
	public static final String LANGUAGE = "language";
	public static final String LAST_ACCESS_TIME = "lastaccesstime";
	public static final String LIST = "list";
	public static final String LOGIN_COUNT = "logincount";
	public static final String MOBILE = "mobile";
	public static final String NEW_PASSWORD = "newpassword";
	public static final String NOTIFY_MODE = "notifymode";
	public static final String OLD_PASSWORD = "oldpassword";
	public static final String PAGE = "page";
	public static final String PASSWORD = "password";
	public static final String REMARK = "remark";
	public static final String RETRY_TIMES = "retrytimes";
	public static final String RINGTONE = "ringtone";
	public static final String SENDER_ID = "senderid";
	public static final String SEND_TIME = "sendtime";
	public static final String SESSION_ID = "sessionid";
	public static final String TARGETS = "targets";
	public static final String THUMB_URL = "thumburl";
	public static final String TITLE = "title";
	public static final String TOTAL = "total";
	public static final String TYPE = "type";
	public static final String USER_ID = "userid";
	public static final String USER_NAME = "username";
	public static final String VERSION = "version";
	public static final String WALLPAPER = "wallpaper";
}
