package com.manager.task.core;

/**
 * Receives a task's result on the main thread, with the task's type id.
 */
public interface TaskCallback {
	void onTaskResult(int taskType, TaskResult result);
}
