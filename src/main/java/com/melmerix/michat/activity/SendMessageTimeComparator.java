/*
 * Comparator that orders ChatMessage objects by lastAccessTime, oldest first, for the compose
 * screen.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.chat.ChatMessage;

import java.util.Comparator;

class SendMessageTimeComparator implements Comparator {
    final SendMessageActivity activity;

    SendMessageTimeComparator(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareTime((ChatMessage) first, (ChatMessage) second);
    }

    public int compareTime(ChatMessage first, ChatMessage second) {
        long firstTime = first.getLastAccessTime();
        long secondTime = second.getLastAccessTime();
        // Compares instead of subtracting, so large long gaps cannot overflow an int. Example: 100
        // vs 200 gives -1, 200 vs 100 gives 1, and equal times give 0.
        return firstTime > secondTime ? 1 : firstTime < secondTime ? -1 : 0;
    }
}
