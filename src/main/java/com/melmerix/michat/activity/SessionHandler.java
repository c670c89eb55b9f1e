/*
 * Main-thread handler for the session screen. It holds the activity through a WeakReference, so
 * queued messages do not keep a closed screen alive. Code 0 requests the chat log. Code 1 reloads
 * messages from the database and rebuilds the list adapter. PushReceiver posts both codes.
 */
package com.melmerix.michat.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melmerix.michat.adapter.ChatMessageAdapter;
import com.melmerix.michat.app.MichatApplication;

import java.lang.ref.WeakReference;

class SessionHandler extends Handler {
    WeakReference<SessionActivity> activityRef;

    SessionHandler(SessionActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        SessionActivity sessionActivity = this.activityRef.get();
        // Once the activity has been collected, queued messages are dropped.
        if (sessionActivity == null) {
            return;
        }
        switch (message.what) {
            case 0:
                sessionActivity.requestChatLog();
                return;
            case 1:
                if (!TextUtils.isEmpty(sessionActivity.targetId)) {
                    // Needs a non-empty targetId. The list is reloaded with
                    // MichatApplication.retryCount as the count.
                    sessionActivity.messages = MichatApplication.getDbHelper().getChatMessages(sessionActivity.targetId, MichatApplication.retryCount);
                    sessionActivity.adapter = new ChatMessageAdapter(sessionActivity, sessionActivity.messages);
                    sessionActivity.adapter.setCallback(sessionActivity);
                    sessionActivity.listView.setAdapter(sessionActivity.adapter);
                    // Selecting position messages.size() moves the list to its end, so the newest
                    // message is in view.
                    sessionActivity.listView.setSelection(sessionActivity.messages.size());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
