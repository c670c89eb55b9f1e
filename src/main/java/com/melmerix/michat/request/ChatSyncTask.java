/*
 * Base class for requests that page through one sender's chats while keeping a stored sync range
 * of startId, endId and maxId for each sender. The constructor loads that range and writes it into
 * the message that serves as request input. After a subclass parses a page, applySyncResult moves
 * the range and saves it through DataGateway. applySyncResult reads syncState without a null
 * check, so it needs the constructor to have found a stored state.
 */
package com.melmerix.michat.request;

import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ChatUserList;
import com.melmerix.michat.chat.TransferProgress;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.net.JsonRequestTask;

public abstract class ChatSyncTask   extends JsonRequestTask {
	protected ChatMessage chat;
	protected TransferProgress syncState;
	
	public  ChatSyncTask(ChatMessage chat){
		this.chat = chat;
		// The state is looked up by sender id; when none is stored, syncState stays null and the
		// message's fields keep the values they were passed with.
		syncState = DataGateway.getChatStatus(chat.senderUserId);
		if(syncState != null)
		{
			syncState.senderId = chat.senderUserId;
			// timestamp always takes startId, while modifyTime takes endId only when the range is
			// non-empty: startId 100 and endId 250 set both, but 100 and 100 leave modifyTime
			// untouched.
			chat.timestamp = syncState.startId;
			if(syncState.startId != syncState.endId)
				chat.modifyTime = syncState.endId;
		}
	}
	// Updates the stored sync range from the returned page and saves it
	protected void applySyncResult(ChatUserList syncResult){
		if (syncResult != null && syncResult.chats != null && syncResult.chats.size()>0) {
			// chat.status serves as the requested page size here, and a page shorter than that
			// takes this branch.
			if(chat.status > syncResult.chats.size())
			{
				if(syncState.startId == syncState.maxId)
				{
					// When startId already equals maxId, all three markers jump to the sendTime of
					// the page's last chat, so a short page ending at 900 sets each of them to
					// 900.
					syncState.startId=syncState.endId = syncState.maxId
							=syncResult.chats.get(syncResult.chats.size()-1).sendTime;
				}
				else
				{
					syncState.endId=syncState.maxId;
					syncState.startId = syncState.endId;
				}
				
			}
			else
			{
				// A full page sets endId from the first chat's sendTime and maxId from the last
				// chat's, and leaves startId unchanged.
				syncState.endId=syncResult.chats.get(0).sendTime; 
				syncState.maxId=syncResult.chats.get(syncResult.chats.size()-1).sendTime;
			}
			
		
		} else {
			// An empty or missing page collapses the range to maxId.
			syncState.endId=syncState.maxId;
			syncState.startId = syncState.endId;
		}
		
		// The state is saved on every path, including the empty-page path.
		DataGateway.saveChatStatus(syncState);
	}
}
