/*
 * Background loader for a session's earlier messages. It reads a page from the database off the
 * main thread. It then hands the page to AppendMessagesRunnable, which runs after a delay on the
 * main thread.
 */
package com.melmerix.michat.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatMessage;

import java.util.List;

class LoadHistoryTask extends AsyncTask {
    final SessionActivity activity;

    @Override
    protected Object doInBackground(Object... params) {
        // The task is a raw AsyncTask, so these overrides cast to the typed methods below.
        return loadMessages((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onMessagesLoaded((List) result);
    }

    LoadHistoryTask(SessionActivity activity) {
        this.activity = activity;
    }

    // Loads messages older than the first shown one, or the latest ones when nothing is shown yet
    protected List<ChatMessage> loadMessages(Void... params) {
        // Example: with an empty list it fetches the latest messages, using
        // MichatApplication.retryCount as the count. With messages shown, it fetches 10 from
        // before the first one, keyed on that message's sendTime and lastAccessTime.
        return (TextUtils.isEmpty(this.activity.targetId) || this.activity.messages == null || this.activity.messages.size() <= 0) ? MichatApplication.getDbHelper().getChatMessages(this.activity.targetId, MichatApplication.retryCount) : MichatApplication.getDbHelper().getChatMessagesBefore(this.activity.targetId, this.activity.messages.get(0).sendTime, this.activity.messages.get(0).lastAccessTime, 10);
    }

    protected void onMessagesLoaded(List<ChatMessage> list) {
        super.onPostExecute(list);
        // The Handler is created in onPostExecute, which runs on the main thread, so the append
        // also runs there, friendRefreshDelay milliseconds later.
        new Handler().postDelayed(new AppendMessagesRunnable(this, list), MichatApplication.friendRefreshDelay);
    }
}
