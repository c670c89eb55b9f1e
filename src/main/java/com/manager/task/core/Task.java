package com.manager.task.core;

import com.manager.task.handle.TaskHandle;

/**
 * One unit of work. A TaskHandler runs execute off the main thread and hands the result, with the
 * task's type, to the callback that started it. Subclasses name the id and type either
 * getKey/getType or getTaskId/getTaskType.
 */
public abstract class Task implements TaskCallback {
	protected TaskResult result = new TaskResult();

	/** The handler running this task, or null when it is run directly. */
	protected TaskHandle handle;

	public TaskResult execute(TaskHandle handle) {
		return result;
	}

	protected int getKey() {
		return getTaskId();
	}

	protected int getType() {
		return getTaskType();
	}

	protected int getTaskId() {
		return hashCode();
	}

	protected int getTaskType() {
		return 0;
	}

	public void setHandle(TaskHandle handle) {
		this.handle = handle;
	}

	/** The type id a runner reports with the result. */
	public final int getResultType() {
		return getType();
	}

	public void onTaskResult(int taskType, TaskResult result) {
	}
}
