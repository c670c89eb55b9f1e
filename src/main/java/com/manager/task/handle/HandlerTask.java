package com.manager.task.handle;

/**
 * Asks a TaskHandler for a progress dialog of the given ProgressDialog style.
 */
public class HandlerTask implements TaskHandle {
	public final int style;

	public HandlerTask(int style) {
		this.style = style;
	}
}
