/*
 * Sends a chat file as task type 1017. It first copies the file into the app's image or audio
 * folder under a unique name, then uploads it, then passes the returned file to ReceiveFileTask,
 * whose code and message replace the upload's. Only when both steps give 0 is the attachment saved
 * under the folder, an image source in the hidden DCIM folder deleted, and the file returned as
 * data. A null message gives -10007.
 */
package com.melmerix.michat.chat.task;

import android.text.TextUtils;

import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.request.UploadChatFileTask;
import com.melmerix.util.FileHelper;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

import java.io.File;
import java.io.IOException;

public class SendFileTask extends BaseTask {
	private ChatFile message = null;
	private String folder = "";

	public SendFileTask(String folder, ChatFile message) {
		this.folder = folder;
		this.message = message;
	}

	@Override
	protected int getTaskId() {
		return this.hashCode();
	}

	@Override
	protected int getTaskType() {
		return 1017;
	}

	@Override
	public TaskResult execute(TaskHandle handler) {

		int retCode = 0;
		if (message != null) {
			// This must run before the upload, so that the upload sees the copied path or the
			// refreshed checksum.
			prepareLocalPath();
			UploadChatFileTask uploadChatFileTask = new UploadChatFileTask(message);
			retCode = uploadChatFileTask.executeWithRelogin();
			if (retCode == 0) {
				ChatFile uploadedFile = (ChatFile) uploadChatFileTask.getResponse().getFirstValue();
				// ReceiveFileTask runs synchronously with no handler. Its result code and message
				// (601/602's space text) replace the upload's.
				TaskResult receiveFiletaskResult = new ReceiveFileTask(uploadedFile).execute(null);
				retCode = receiveFiletaskResult.getResultCode();
				result.setMessage(receiveFiletaskResult.getMessage());
				if (retCode == 0) {
					// The message is replaced by the renamed file from ReceiveFileTask, so the
					// attachment is saved with its final path.
					message = (ChatFile) receiveFiletaskResult.getData();
					DataGateway.updateChatAttach(folder, message);
					deleteFileIfStored(message);
					result.setData(message);
				}
			}
			result.setResultCode(retCode);
		} else {
			result.setResultCode(-10007);
		}

		return result;
	}

	private void deleteFileIfStored(ChatFile chatFile) {

		// Only images are deleted, and only when the source lies under the hidden DCIM folder. Any
		// other source is kept.
		if (chatFile.getFileType() == 1) {
			String sourcePath = chatFile.sourcePath;
			if (!TextUtils.isEmpty(sourcePath) && sourcePath.contains(StoragePaths.hiddenDcimDir)) {
				FileHelper.deleteFile(sourcePath);
			}
		}

	}

	private void prepareLocalPath() {

		String path = "";
		// The suffix is built once and serves both the image and the audio path.
		String suffix = FileHelper.buildUniqueSuffix(message.getFileName());
		switch (message.getFileType()) {
		case 1:
			path = StoragePaths.imageDir + message.title + suffix;
			// Every image case gives a new path under the image folder. A flag of 1 copies by
			// local path. Every other image is copied from its local file.
			if (!TextUtils.isEmpty(message.sourcePath) && message.sourcePath.contains(StoragePaths.imageDir)) {
				copyFile(message.getLocalFile(), path);
			}else if (1 == message.getFlag()) {
				FileHelper.copyFile(message.getLocalPath(), path);
			} else {
				copyFile(message.getLocalFile(), path);
			}
			break;
		case 3:
			String audioPath = message.getLocalPath();

			if (!TextUtils.isEmpty(audioPath)
					&& !audioPath.contains("MiChat/Audio/")) {
				path = StoragePaths.audioDir + message.title + suffix;
				copyFile(message.getLocalFile(), path);
			}
			break;
		default:
			break;
		}

		// A new path is stored and saved. Otherwise, as for every type other than 1 and 3, only
		// the checksum is recomputed.
		if (!TextUtils.isEmpty(path)) {
			message.setPath(path);
			DataGateway.updateChatAttach(message);
		} else {
			message.refreshChecksum();
		}
	}

	private void copyFile(File file, String path) {
		try {
			// An IOException is printed and not rethrown, so prepareLocalPath goes on to store the
			// new path either way.
			FileHelper.copyFileTo(file, FileHelper.resolveFile(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
