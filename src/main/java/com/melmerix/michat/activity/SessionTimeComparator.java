/*
 * Comparator that orders ChatMessage objects by lastAccessTime, oldest first, for the session
 * screen.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.chat.ChatMessage;

import java.util.Comparator;

class SessionTimeComparator implements Comparator {
    final SessionActivity activity;

    SessionTimeComparator(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareTime((ChatMessage) first, (ChatMessage) second);
    }

    public int compareTime(ChatMessage first, ChatMessage second) {
        long firstTime = first.getLastAccessTime();
        long secondTime = second.getLastAccessTime();
        // Example: 100 vs 200 gives -1 and equal times give 0. Comparing instead of subtracting
        // avoids overflowing the int result.
        return firstTime > secondTime ? 1 : firstTime < secondTime ? -1 : 0;
    }
}
