package com.manager.task.handle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.manager.task.core.Task;
import com.manager.task.core.TaskCallback;
import com.manager.task.core.TaskResult;
import com.manager.task.core.TcpMessage;

/**
 * Runs one task on its own thread and delivers the result with the task's type on the thread of
 * the given handler (the main thread when none is given): to the callback that started it, or to
 * the delegate when there is none. On -903 the delegate logs in again and the task runs once more.
 * A task started for a push message reports its code to the delegate's onMessageResult.
 */
public class TaskHandler implements TaskHandle {
	private TaskCallback callback;
	private Context context;
	private Handler handler;
	private TcpMessage message;
	private HandlerTask progress;
	private TaskHandlerDelegate delegate;
	private Task task;
	private ProgressDialog dialog;
	private volatile boolean cancelled = false;

	public TaskHandler(Context context) {
		this(null, context, null);
	}

	public TaskHandler(TaskCallback callback, Context context, Handler handler) {
		this.callback = callback;
		this.context = context;
		this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
	}

	public TaskHandler(TaskCallback callback, Context context, Handler handler, TcpMessage message) {
		this(callback, context, handler);
		this.message = message;
	}

	public TaskHandler(TaskCallback callback, Context context, Handler handler, HandlerTask progress) {
		this(callback, context, handler);
		this.progress = progress;
	}

	public void setDelegate(TaskHandlerDelegate delegate) {
		this.delegate = delegate;
	}

	public void setTask(Task task) {
		this.task = task;
		task.setHandle(this);
	}

	public void start() {
		// A dialog needs a window, so it is shown only for a callback or context that is an activity.
		Context owner = callback instanceof Activity ? (Context) callback : context;
		if (progress != null && delegate != null && owner instanceof Activity) {
			dialog = delegate.createProgressDialog(owner, progress.style);
			dialog.show();
		}
		new Thread(new Runnable() {
			public void run() {
				final TaskResult result = runTask();
				handler.post(new Runnable() {
					public void run() {
						deliver(result);
					}
				});
			}
		}).start();
	}

	public void cancelTask() {
		cancelled = true;
	}

	private TaskResult runTask() {
		TaskResult result = task.execute(this);
		if (result.getCode() == -903 && delegate != null && !cancelled) {
			int code = delegate.relogin();
			if (code == 0 || code == 100) {
				result = task.execute(this);
			}
		}
		if (message != null && delegate != null) {
			delegate.onMessageResult(result.getCode(), message);
		}
		return result;
	}

	private void deliver(TaskResult result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (cancelled) {
			return;
		}
		if (callback != null) {
			callback.onTaskResult(task.getResultType(), result);
		} else if (delegate != null) {
			delegate.onTaskResult(task.getResultType(), result);
		}
	}
}
