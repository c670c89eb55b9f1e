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

    public int compareTime(ChatMessage chatMessage, ChatMessage chatMessage2) {
        long lastAccessTime = chatMessage.getLastAccessTime();
        long lastAccessTime2 = chatMessage2.getLastAccessTime();
        // Orders by last access time, ascending, with 0 for equal times. Using comparisons means
        // long differences never overflow the int result.
        return lastAccessTime > lastAccessTime2 ? 1 : lastAccessTime < lastAccessTime2 ? -1 : 0;
    }
}
