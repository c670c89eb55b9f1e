/*
 * Handles two requests that PushThread.dispatchMessages posts with an UploadTask in obj. Message
 * 1000 runs FetchMessagesTask for the record's sender, and message 1001 runs FriendInfoBatchTask
 * for that one sender. Both go through TaskLauncher.executeFor, and the service is held only
 * weakly.
 */
package com.melmerix.michat.service;

import android.os.Handler;
import android.os.Message;

import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.UploadTask;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.chat.task.FetchMessagesTask;
import com.melmerix.michat.chat.task.FriendInfoBatchTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class PushHandler extends Handler {
	WeakReference<MiChatPushService> serviceRef;
	
	PushHandler(MiChatPushService service) {
		serviceRef = new WeakReference<MiChatPushService>(service);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// This is null once the service has been collected, and it is passed on unchanged.
		MiChatPushService service = serviceRef.get();
		switch (msg.what) {
		case 1000: {
			String peerId = ((UploadTask)msg.obj).fromUserId;
			ChatMessage refMessage = new ChatMessage();
			refMessage.kind = 0;
			refMessage.readState = 0;
			refMessage.senderUserId = peerId;
			refMessage.timestamp = 1L;
			refMessage.priority = 0;
			refMessage.status = 10;
			refMessage.chatType = 1;
			
			FetchMessagesTask task = new FetchMessagesTask(refMessage);
			TaskLauncher.executeFor(service, task, (UploadTask)msg.obj);

			break;
		} case 1001: {
			String peerUserNo = ((UploadTask) msg.obj).fromUserId;
			
			ArrayList<String> peersToUpdate = new ArrayList<String>();
			peersToUpdate.add(peerUserNo);
			FriendInfoBatchTask task = new FriendInfoBatchTask(peersToUpdate);
			TaskLauncher.executeFor(service, task, (UploadTask) msg.obj);
			break;
		}
		}
	}

}
