/*
 * Registers an attachment with "h_uploadchatfile" by its title, file name and checksum. The
 * resource id and start offset that the server returns are recorded on the same ChatFile object.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.net.JsonRequestTask;
import com.manager.task.protocol.ProtocolKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadChatFileTask  extends JsonRequestTask {
	private ChatFile fileInfo;
	
	public UploadChatFileTask (ChatFile fileInfo){
		this.fileInfo = fileInfo;
	}
	
	@Override
	public String getPath() {
		return "h_uploadchatfile";
	}

	@Override
	public void buildParams() throws JSONException {
		params.put(ProtocolKeys.TITLE, fileInfo.title);
		params.put("filename", fileInfo.getFileName());
		params.put("checkstr", fileInfo.getChecksum());
		int duration = fileInfo.getDuration();
		if(duration>0)
		{
			// The duration param is sent only when positive.
			params.put("param",duration);
		}
	}

	@Override
	public Object parseResult(JSONObject json) throws JSONException {
		// Both keys are required; the offset is stored in lastModified, which UploadFileTask sends
		// as startpos and uses as its seek position.
		fileInfo.owner = json.getString("resid");
		fileInfo.lastModified = json.getLong("startpos");
		return fileInfo;
	}

}
