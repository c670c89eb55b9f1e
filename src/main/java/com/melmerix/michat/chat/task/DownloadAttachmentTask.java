/*
 * Downloads one chat attachment, records the outcome as its status in the database, and broadcasts
 * the attachment when its file type is 3. Without a network it returns -10003 at once with the
 * attachment unchanged.
 */
package com.melmerix.michat.chat.task;

import android.content.Intent;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.request.DownloadFileTask;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.util.Logger;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

public class DownloadAttachmentTask extends BaseTask {

	private ChatFile attachment;

	public DownloadAttachmentTask(ChatFile attachment) {
		this.attachment = attachment;
	}

	@Override
	protected int getKey() {
		return attachment.hashCode();
	}

	@Override
	protected int getType() {
		return 1003;
	}

	@Override
	public TaskResult execute(TaskHandle handle) {

		int code;

		if (!MichatApplication.isNetworkAvailable()) {
			result.setCode(-10003);
			result.setData(attachment);
			return result;
		}

		DownloadFileTask fileTask = new DownloadFileTask(attachment);
		code = fileTask.download(this);

		// 下载失败时最多重试三次
		if (-10008 == code) {
			// A first result of -10008 allows up to three more attempts, four downloads in all;
			// any other result ends the retries.
			for (int i = 3; i > 0; i--) {
				code = fileTask.download(this);
				if (-10008 != code) {
					break;
				}
			}
		}

		// Status 2 marks success and 3 failure; every failure code except -40002 is reported as
		// -10001, so a -10008 left after the last retry becomes -10001.
		if (code == 0) {
			attachment.status = 2;
		} else {
			attachment.status = 3;
			if (-40002 != code) {
				code = -10001;
			}
		}

		DataGateway.updateAttachStatus(attachment.owner, attachment.status);
		
		// 接收到对方发送的文件，并下载完毕
		if (attachment.getFileType() == 3) {
			// The broadcast is sent whether or not the download succeeded, and it carries the
			// attachment with its new status.
			Intent intent = new Intent(
					"com.android.michat.download.attach");
			intent.putExtra("attach", attachment);
			MichatApplication.getAppContext().sendBroadcast(intent);
			Logger.info("dev----######--------下载完语音，发送广播  ！！-----");
		}

		result.setCode(code);
		result.setData(attachment);

		return result;
	}

}
