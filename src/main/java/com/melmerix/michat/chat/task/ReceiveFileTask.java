/*
 * Uploads a chat file as task type 1016 and reports the upload's code as the result code. On code
 * 0, an image (file type 1) is renamed inside its own folder to the owner followed by a unique
 * suffix. The chat file then takes the new path and name, both old and new paths are passed to the
 * media scanner, and the chat file becomes the result data.
 */
package com.melmerix.michat.chat.task;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.NameValueEntry;
import com.melmerix.michat.request.UploadFileTask;
import com.melmerix.util.FileHelper;
import com.melmerix.util.MediaScanner;
import com.melmerix.util.TaskMessageFormatter;
import com.melmerix.util.mime.MimeUtils;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

import java.io.File;

public class ReceiveFileTask extends BaseTask {
	private ChatFile chatFile;

	public ReceiveFileTask(ChatFile chatFile) {
		this.chatFile = chatFile;
	}

	@Override
	protected int getTaskId() {
		return this.hashCode();
	}

	@Override
	protected int getTaskType() {
		return 1016;
	}

	@Override
	public TaskResult execute(TaskHandle handler) {
		int retCode = 0;

		UploadFileTask uploadfileTask = new UploadFileTask(chatFile);

		// The upload receives this task and returns its code and value together in one entry.
		NameValueEntry uploaded = uploadfileTask.upload(this);
		retCode = uploaded.code;

		if (0 == retCode) {
			// 图片：按唯一文件名重命名本地文件，并通知媒体库
			if (1 == chatFile.getFileType()) {
				String oldPath = chatFile.getLocalPath();
				String name = FileHelper.buildUniqueSuffix(chatFile
						.getFileName());
				// The target is resolved in the same parent folder, so the rename moves the file
				// only within that folder.
				File file = FileHelper.resolveFile(chatFile.getLocalFile()
						.getParentFile(), chatFile.owner + name);
				// The new path is taken before the rename, and the old path was saved earlier,
				// because both go to the scanner below.
				String path = file.getAbsolutePath();
				chatFile.getLocalFile().renameTo(file);
				chatFile.setPath(path);
				chatFile.fileName = file.getName();

				MediaScanner mediaScanner = new MediaScanner(
						MichatApplication.getAppContext());
				// The MIME type is read after setPath, so it comes from the renamed file.
				mediaScanner.scanFiles(new String[] { oldPath, path },
						MimeUtils.getMimeType(chatFile.getLocalFile()));
			}

			result.setData(chatFile);
		} else if (retCode == 601 || retCode == 602) {
			// Codes 601 and 602 get a message built from the upload's space figures. Any other
			// failure code is returned unchanged.
			TaskMessageFormatter.formatTaskMessage(retCode,
					(String) uploaded.value, result);
		}
		result.setResultCode(retCode);
		return result;
	}

}
