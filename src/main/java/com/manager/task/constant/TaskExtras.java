package com.manager.task.constant;

/**
 * Intent extras passed between the account screens.
 */
public final class TaskExtras {
	public static final String EXTRA_ACCOUNT = "account";
	public static final String EXTRA_PASSWORD = "password";
	public static final String EXTRA_RESET_PASSWORD = "resetpassword";
}
