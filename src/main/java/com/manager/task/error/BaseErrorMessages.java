package com.manager.task.error;

/**
 * Maps a task's result code to the text shown to the user.
 */
public abstract class BaseErrorMessages {
	public abstract String getMessage(int code);
}
