package com.manager.task.handle;

import android.app.ProgressDialog;
import android.content.Context;

import com.manager.task.core.TaskCallback;
import com.manager.task.core.TcpMessage;

/**
 * The app's part of running tasks: results without a callback, logging in again on -903, the fate
 * of a push message whose task ended, and the progress dialog.
 */
public interface TaskHandlerDelegate extends TaskCallback {
	int relogin();

	void onMessageResult(int code, TcpMessage message);

	ProgressDialog createProgressDialog(Context context, int style);
}
