/*
 * Broadcast receiver owned by the session screen. It reacts to pushed messages, active-session
 * notices, chat-log reload requests, call events and attachment downloads. Each action is tested
 * in its own if, not an else-if chain. Two of them post codes 0 and 1 to the activity's handler,
 * which SessionHandler turns into a chat-log request or an adapter rebuild.
 */
package com.melmerix.michat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.manager.task.core.TaskResult;

import java.util.ArrayList;

public class PushReceiver extends BroadcastReceiver {
    final SessionActivity activity;

    public PushReceiver(SessionActivity sessionActivity) {
        this.activity = sessionActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Pushed messages are handled only while the screen has a target user.
        if ("com.android.michat.pushservice".equals(action) && !TextUtils.isEmpty(this.activity.getTargetId())) {
            TaskResult taskResult = (TaskResult) intent.getSerializableExtra("push_service_chatdata");
            if (taskResult != null) {
                ArrayList chatMessageList = (ArrayList) taskResult.getData();
                // The batch is matched to this session by its first message's sender, and the list
                // is taken to be non-empty.
                ChatMessage chatMessage = (ChatMessage) chatMessageList.get(0);
                if (this.activity.getTargetId().equals(chatMessage.senderUserId)) {
                    SessionActivity sessionActivity = this.activity;
                    // The whole batch size is added, e.g. three pushed messages raise
                    // newMessageCount by 3.
                    sessionActivity.newMessageCount += chatMessageList.size();
                    MichatApplication.getDbHelper().getChatMessages(chatMessage.senderUserId, 10);
                    // Passes the pushed result on as task type 1001, as if a task had returned it.
                    this.activity.onTaskResult(1001, taskResult);
                    if (MichatApplication.notificationManager != null) {
                        // Cancels every notification of the app, not only this sender's.
                        MichatApplication.notificationManager.cancelAll();
                    }
                }
            }
        }
        if ("com.android.michat.pushservice.active.session".equals(action) && !TextUtils.isEmpty(this.activity.getTargetId())) {
            String fromUserId = intent.getStringExtra("push_service_fromuserid");
            // Only a notice from the current target triggers a chat-log request.
            if (this.activity.getTargetId().equals(fromUserId)) {
                this.activity.handler.sendEmptyMessage(0);
            }
        }
        if ("com.android.michat.getchatlog.again".equals(action)) {
            // Replaces the message list from the database; loadHistory runs only when the query
            // returned a list.
            this.activity.messages = MichatApplication.getDbHelper().getChatMessages(this.activity.targetId, MichatApplication.retryCount);
            if (this.activity.messages != null) {
                this.activity.loadHistory();
            }
        }
        if ("com.android.michat.netcall".equals(action)) {
            this.activity.handler.sendEmptyMessage(1);
        }
        if ("com.android.michat.download.attach".equals(intent.getAction())) {
            ChatFile chatFile = (ChatFile) intent.getSerializableExtra("attach");
            // Skipped until the adapter exists; rows are matched by the file's title and owner.
            if (chatFile != null && this.activity.adapter != null) {
                this.activity.adapter.updateAttachState(chatFile.title, chatFile.owner, chatFile.status);
            }
        }
    }
}
