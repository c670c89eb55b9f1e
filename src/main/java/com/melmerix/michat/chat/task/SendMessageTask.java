/*
 * Sends an outgoing chat message: checks that the attachment files exist, writes a local chat log
 * row per receiver, posts the message with AddChatsTask, uploads each attachment, then refreshes
 * receiver info and link data and rewrites the local rows. The shared ChatUserList starts with the
 * message title as its nickname, which is also the chat id that markFailed updates. The steps run
 * strictly in this order; a failed post, a failed upload or any exception stops the chain and
 * marks the message failed. The result carries the final code and the ChatUserList.
 */
package com.melmerix.michat.chat.task;

import android.text.TextUtils;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.request.AddChatsTask;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ChatUserList;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.chat.TransferProgress;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

import java.io.File;
import java.util.ArrayList;

public class SendMessageTask extends BaseTask {

	private ChatMessage message;
	
	public SendMessageTask(ChatMessage entity) {
		message = entity;
	}
	
	@Override
	protected int getKey() {
		return message.hashCode();
	}

	@Override
	protected int getType() {
		return 1004;
	}

	@Override
	public TaskResult execute(TaskHandle handle) {
		// Only -1 stops the send, with code -32324, before anything is written; 0 (no attachments)
		// and 1 (all files present) both go on.
		int result = prepareAttachments(message);
		if (result == -1) {
			this.result.setCode(-32324);
			return this.result;
		}
		
		// 替换发送成功记录
		updateSendStatus();
		
		// This object is later passed to ConversationTask, which fills it in place and hands it
		// back.
		ChatUserList chatResponse = new ChatUserList();
		chatResponse.nickname = message.title;
		int code;
		
		try {
			// Upload content and attachments
	        AddChatsTask sendTask = new AddChatsTask(message);
			code = sendTask.request();
			if (code == 0) {
				ChatMessage addedMessage = (ChatMessage)sendTask.getResponse().getFirstValue();
				
				TaskResult attachResult = uploadAttachments(chatResponse.nickname, addedMessage);
				code = attachResult.getCode();
				if (code != 0) {
					this.result.setMessage(attachResult.getMessage());
					markFailed(chatResponse.nickname);
				} else {
					// Resolving receivers here, with a null handle and so no broadcast, lets the
					// session id lookups in notifyGroupRecipients see ids saved by this step.
					new FriendInfoBatchTask(message.receivers).execute(null);
					
					chatResponse.avatar = addedMessage.title;

					ConversationTask conTask = new ConversationTask(addedMessage, chatResponse);
					TaskResult tResult = conTask.execute(handle);
					code = tResult.getCode();
					chatResponse = (ChatUserList) tResult.getData();
					// 通知组聊天用户成员
					notifyGroupRecipients(addedMessage, chatResponse);
				}
			} else {
				markFailed(chatResponse.nickname);
			}
		} catch(Exception e) {
			e.printStackTrace();
			code = -10007;
			markFailed(chatResponse.nickname);
		}
		
		this.result.setData(chatResponse);
		this.result.setCode(code);
		
		return this.result;
	}
	
	private void updateSendStatus() {
		// The one message object is rewritten for each receiver before its insert, so each row
		// takes that receiver's url and sender; the fixed id is stored with an empty url and
		// itself as sender, and a receiver with no stored session id gets no row.
		int count = message.receivers.size();
		for (int i=0; i<count; i++) {
			String userId = message.receivers.get(i);
			message.lastAccessTime = System.currentTimeMillis();
			message.url = userId;
			
			// 给自己发消息
			if ("1D0942C9-DA22-F707-7473-31E1D277B380".equals(userId)) {
				message.url = "";
				message.senderUserId = "1D0942C9-DA22-F707-7473-31E1D277B380";
				DataGateway.insertChatLog(message);
				continue;
			}
			
			SessionInfo entry = MichatApplication.getDbHelper().getUserByMobile(userId);
			if(TextUtils.isEmpty(entry.getSessionId())) {
				continue;
			}
			message.senderUserId = entry.getSessionId();
			DataGateway.insertChatLog(message);
		}
	}
	
	/**
	 * The message title serves as the chat id of the rows to update, and chatType -1 marks them
	 * failed.
	 */
	private void markFailed(String chatId) {
		message.chatType = -1;
		MichatApplication.getDbHelper().updateChatLog(chatId, message);
		return ;
	}
	
	/**
	 * Returns 0 when there are no attachments, -1 when the list is null or any local file is
	 * missing, and 1 when every file exists. Example: attachmentCount 2 with the second file
	 * deleted returns -1.
	 */
	private int prepareAttachments(ChatMessage entity) {
		if (entity.attachmentCount <= 0) {
			return 0;
		}
		
		ArrayList<ChatFile> attachments = entity.getAttachments();
		
		if (attachments == null) {
			return -1;
		}
		
		int count = attachments.size();
		
		for (int i=0; i<count; i++) {
			ChatFile attachment = attachments.get(i);
			File file = attachment.getLocalFile();
			if (!file.exists()) {
				return -1;
			}

		}
		
		return 1;
	}
	
	
	
	/**
	 * Uploads attachments one by one with SendFileTask and returns the first failing result, or
	 * else the last success; with no attachments it returns code 0.
	 */
	private TaskResult uploadAttachments(String chatId, ChatMessage storedResult) {
		TaskResult result = new TaskResult();
		result.setCode(0);
		
		if (storedResult.attachmentCount <= 0) {
			return result;
		}

		ArrayList<ChatFile> attachments = storedResult.getAttachments();
		
		for (ChatFile chatAttachment : attachments) {
			// Each attachment takes the posted message's title before its upload.
			chatAttachment.title = storedResult.title;
			
			SendFileTask sendFileTask = new SendFileTask(chatId, chatAttachment);
			result = sendFileTask.execute(handle);
			
			if (result.getCode() == 0) {
				chatAttachment = (ChatFile) result.getData();
			} else {
				break;
			}
		}
		
		return result;
	}

	/**
	 * Deletes the chat's rows stored under response.nickname and inserts one per receiver with its
	 * final state.
	 */
	private void notifyGroupRecipients(ChatMessage message, ChatUserList response) {
		String[] groupUserIds = null;
		// cursor holds comma separated ids, so "a,b" gives two ids; an empty cursor leaves no
		// group ids.
		if (!TextUtils.isEmpty(response.cursor)) {
			groupUserIds = response.cursor.split(",");
		}
		
		String tableName = response.nickname;
		DataGateway.deleteChatLog(tableName);
		
		ArrayList<String> recipients = message.receivers;
		if (recipients != null) {
			for (String id : recipients) {
				SessionInfo info = MichatApplication.getDbHelper().getUserByMobile(id);
		    	String name = info.getSessionId();
				if (!TextUtils.isEmpty(name)) {
					message.senderUserId = name;
				}
				message.url = id;
				
				// When send to itself
				if ("1D0942C9-DA22-F707-7473-31E1D277B380".equals(id)) {
					message.url = "";
				}
				
				// 默认消息已发送成功
				message.chatType = 0;
				
				// A receiver listed in the group ids gets chatType -3 instead of 0; the search
				// stops at the first match.
				if (groupUserIds != null) {
					int sz = groupUserIds.length;
					for (int i=0; i<sz; i++) {
						if (!TextUtils.isEmpty(id) && id.equals(groupUserIds[i])) {
							// 默认消息已发送成功, 可能是群发(ids相同)消息
							message.chatType = -3;
							break;
						}
						
					}
				}
				
				// Rows are inserted only for receivers whose session id is known.
				if (!TextUtils.isEmpty(name)) {
					DataGateway.insertChatLog(message);
				}
				
				if (!TextUtils.isEmpty(message.senderUserId)) {
					TransferProgress entity = new TransferProgress();
					entity.senderId = message.senderUserId;
					DataGateway.addChatStatus(entity);
				}
				
				// loading is set once any receiver is processed, so an empty or null receiver list
				// leaves it as it was.
				if (!response.loading) {
					response.loading = true;
				}
			}
		}
		
	}
}
