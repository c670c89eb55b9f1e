package com.melmerix.michat.chat;

import java.io.Serializable;

/**
 * An upload starts with state 0, no parts uploaded, not finished, and a retry limit of 2.
 */
public class UploadRecord implements Serializable {

	public String filePath;
	public String fileMd5;
	public long fileSize;

	public int uploadState = 0;
	public String errorMessage = "";
	public int retryLimit = 2;
	public int uploadedParts = 0;

	public String fileKey;
	public String uploadUrl;
	public String serverPath = "";
	public String ticket = "";
	public boolean finished = false;

}
