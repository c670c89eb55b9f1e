package com.manager.task.handle;

/**
 * What a task is run under: a TaskHandler, or a HandlerTask naming how the handler shows progress.
 */
public interface TaskHandle {
	/** Progress shown as a spinner dialog while the task runs. */
	HandlerTask S_PORBAR_S = new HandlerTask(android.app.ProgressDialog.STYLE_SPINNER);
}
