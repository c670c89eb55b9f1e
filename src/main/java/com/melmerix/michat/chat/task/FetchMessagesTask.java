/*
 * Pulls new messages for one conversation through EnumChatTask, stores each one in the chat log
 * and collects them for the result. The request repeats while the server's totalCount differs from
 * the number of chats returned, and stops on an error, a zero totalCount, or when the
 * conversation's sender id is the logged-in user. Attachments of file type 3 on messages with
 * deviceType 1 are downloaded on the same thread right after their page is stored. The result
 * carries the last request code and at most MichatApplication.retryCount of the collected
 * messages.
 */
package com.melmerix.michat.chat.task;

import android.text.TextUtils;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.request.EnumChatTask;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ChatUserList;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.util.FileHelper;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

import java.util.ArrayList;

public class FetchMessagesTask extends BaseTask {

	private ChatMessage message;
	
	/**
	 * Grows across all pages of one execute call and is never cleared, so running the same
	 * instance twice returns messages from both runs.
	 */
	private ArrayList<ChatMessage> pendingMessages = new ArrayList<ChatMessage>();
	
	public FetchMessagesTask(ChatMessage entity) {
		message = entity;
	}
	
	@Override
	protected int getKey() {
		return message.hashCode();
	}

	@Override
	protected int getType() {
		return 1001;
	}

	@Override
	public TaskResult execute(TaskHandle handle) {
		int code = 0;
		ChatUserList chatResponse = null;
		
		String tableName = message.senderUserId;
		
		// Fills the cached login user id from the stored profile when it is empty, so the
		// comparison below has a value to compare with.
		if (TextUtils.isEmpty(MichatApplication.loginUserId)) {
			SessionInfo info = DataGateway.getCurrentUserProfile();
			if (info != null) {
				MichatApplication.loginUserId = info.sessionId;
			}
		}
		
		// Only a sender id equal to the login user id marks the chat as not new; an empty id on
		// either side keeps it new and lets paging run.
		boolean isNewChat = true;
		if (!TextUtils.isEmpty(tableName) && !TextUtils.isEmpty(MichatApplication.loginUserId) && tableName.equals(MichatApplication.loginUserId)) {
			isNewChat = false;
		}
		
		EnumChatTask fetchTask;
		
		do {
			fetchTask = new EnumChatTask(message);
			code = fetchTask.request();
			// Any exception while building or writing this log line is swallowed, so logging
			// cannot stop the fetch.
			try {
				String szResult = "taskenumchat, result=" + code;
				if (fetchTask.getResponse() != null) {
					szResult += ", code=" + fetchTask.getResponse().getFirstCode() + ", value=" + fetchTask.getResponse().getFirstValue().toString();
				}
				FileHelper.appendLog(StoragePaths.chatCacheFile, szResult);
			} catch (Exception e) {
				
			}
			
			// For the user's own conversation the loop ends after one logged request, so no
			// messages are stored.
			if (code != 0 || !isNewChat) {
				String values = message.senderUserId + ", " + message.timestamp + ", result=" + code;
				FileHelper.appendLog(StoragePaths.chatCacheFile, "task, " + values);
				break;
			}
			
			chatResponse = (ChatUserList) fetchTask.getResponse().getFirstValue();
			long endTimeStamp = chatResponse.userId;

			if (chatResponse.totalCount == 0) {
				String values = message.senderUserId + ", " + message.timestamp + ", no new";
				FileHelper.appendLog(StoragePaths.chatCacheFile, "task, " + values);
				break;
			}

			if (chatResponse.chats != null) {
				for (ChatMessage chat : chatResponse.chats) {
					// Every stored chat takes the requesting message's timestamp and sender id, so
					// all rows land under the same conversation.
					chat.timestamp = message.timestamp;
					chat.senderUserId = message.senderUserId;
					
					// 给自己消息不做复制
					if (chat.deviceType == 0) {
						// deviceType 0 forces chatType 0; any other device type copies the
						// request's chatType.
						chat.chatType = 0;
					} else {
						chat.chatType = message.chatType;
					}
					
					if (0 != endTimeStamp && TextUtils.isEmpty(tableName)) {
						tableName = message.senderUserId;
					}
					
					// Rows are written before the download step below, so a failed download still
					// leaves the message stored.
					MichatApplication.getDbHelper().insertChatLog(chat);
					pendingMessages.add(chat);
				}
				
				broadcastNewMessages(chatResponse.chats);
			}
		} while (chatResponse.totalCount != chatResponse.chats.size());
		
		try {
			// 最后统一返回
			if (pendingMessages.size() != 0) {
				// Example: with retryCount 5 and 12 collected messages only the first 5 are
				// returned; with 3 collected all 3 are returned. No data is set when nothing was
				// collected.
				if (pendingMessages.size() >= MichatApplication.retryCount) {
					ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
					for (int i=0; i < MichatApplication.retryCount; i++) {
						list.add(pendingMessages.get(i));
					}
					result.setData(list);
				} else {
					result.setData(pendingMessages);
				}
			}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		result.setCode(code);
		
		return result;
	}
	
	private void broadcastNewMessages(ArrayList<ChatMessage> list) {
		if (list != null && list.size() > 0) {
			for (ChatMessage chat : list) {
				// 文件
				if (chat.attachmentCount > 0 && chat.getAttachments().size() > 0) {
					// Only the first attachment of each message is considered.
					ChatFile attach = chat.getAttachments().get(0);
					
					// 接收到对方发送的文件，下载
					if (1 == chat.deviceType && 3 == attach.getFileType()) {
						// The download runs synchronously with a null handle, so this fetch waits
						// until it finishes; its result is not used here.
						DownloadAttachmentTask task = new DownloadAttachmentTask(attach);
						task.execute(null);
						continue;
					}
				}
			}
		}
	}

}
