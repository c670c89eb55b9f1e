/*
 * Static pass-throughs: each method forwards its arguments to one TaskLauncher call and keeps no
 * state of its own.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.net.TaskLauncher;
import com.manager.task.core.TaskCallback;

/**
 * Account calls of the screens, each run through TaskLauncher; the result reaches the callback
 * under the task's type: login 1008, checkAccount 1009, fetchMessages 1012, changePassword 1026.
 */
public class RequestApi {

	public static void login(TaskCallback callback, String account, String password) {
		TaskLauncher.login(callback, account, password);
	}

	/** The account is the stored one, which UserInfoTask reads itself. */
	public static void checkAccount(TaskCallback callback, String account) {
		// The account argument is not passed on.
		TaskLauncher.checkAccount(callback);
	}

	public static void fetchMessages(TaskCallback callback) {
		// Forwards to fetchRecentChats.
		TaskLauncher.fetchRecentChats(callback);
	}

	public static void changePassword(TaskCallback callback, String account, String oldPassword,
			String newPassword) {
		TaskLauncher.changePassword(callback, account, oldPassword, newPassword);
	}
}
