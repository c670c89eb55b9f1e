package com.manager.task.constant;

/**
 * Keys of the server's reply envelope and of the meeting requests. ITEMS is looked for anywhere
 * in a reply body to pick the list form.
 */
public final class TaskKeys {
	public static final String RESULT = "result";
	public static final String CODE = "code";
	public static final String MESSAGE = "message";
	public static final String EXTRA = "extra";
	public static final String ITEMS = "items";
	public static final String USER_IDS = "userids";
	public static final String USER_NO = "userno";
	public static final String ICON_URL = "iconurl";
	/** Intent extra of the password handed to MainActivity, which reads it as EXTRA_PASSWORD. */
	public static final String KEY_PASSWORD = TaskExtras.EXTRA_PASSWORD;
}
