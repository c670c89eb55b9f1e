/*
 * Runs on the main thread after LoadHistoryTask finishes. It adds a loaded page of chat messages
 * to the front of the session's message list and reports the page size to the activity.
 */
package com.melmerix.michat.activity;

import java.util.List;

class AppendMessagesRunnable implements Runnable {
    final LoadHistoryTask task;
    private final List messages;

    AppendMessagesRunnable(LoadHistoryTask loadHistoryTask, List list) {
        this.task = loadHistoryTask;
        this.messages = list;
    }

    @Override
    public void run() {
        if (this.messages == null || this.messages.size() <= 0) {
            this.task.activity.showLoadedMessages(0);
            return;
        }
        // The page goes in at index 0 because LoadHistoryTask fetches messages from before the
        // first one already shown.
        this.task.activity.messages.addAll(0, this.messages);
        this.task.activity.showLoadedMessages(this.messages.size());
    }
}
