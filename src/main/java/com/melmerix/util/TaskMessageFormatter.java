/*
 * Fills a task result's message from a pattern looked up by message type and comma-separated
 * parameters.
 */
package com.melmerix.util;

import com.melmerix.michat.common.ErrorMessages;
import com.manager.task.core.TaskResult;

public class TaskMessageFormatter {

	public static void formatTaskMessage(int messageType, String messageParams,
			TaskResult taskResult) {
		// All three fields are parsed for every type. For "3,100,40", type 601 formats 3, type 602
		// formats 60.0, and other types get an empty message.
		String[] params = messageParams.split(",");
		int totalCount = Integer.valueOf(params[0]);
		float bytes = Float.valueOf(params[1]).floatValue();
		float transferedBytes = Float.valueOf(params[2]).floatValue();
		String pattern = ErrorMessages.getInstance().getMessage(messageType);
		String message = "";
		if (messageType == 601) {
			message = String.format(pattern, totalCount);
		} else if (messageType == 602){
			message = String.format(pattern, bytes - transferedBytes);
		}
		taskResult.setMessage(message);
	}

}
