package com.manager.task.constant;

/**
 * Intent extras of the chat screens.
 */
public final class TaskConstants {
	public static final String EXTRA_SEARCH_RECORD = "chat_search_record";
}
