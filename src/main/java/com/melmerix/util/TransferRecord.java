/*
 * Extends a contact profile with a timestamp, progress, status and call type, all starting at
 * zero. Progress has only a getter and callType only a setter.
 */
package com.melmerix.util;

import com.melmerix.michat.chat.ContactProfile;

public class TransferRecord extends ContactProfile {
	private long	timestamp	= 0;
	private int	    progress	= 0;

	private int	    status		= 0;

	private int	    callType	= 0;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getProgress() {
		return progress;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}
}
