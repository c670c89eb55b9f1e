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

    public int compareTime(ChatMessage chatMessage, ChatMessage chatMessage2) {
        long lastAccessTime = chatMessage.getLastAccessTime();
        long lastAccessTime2 = chatMessage2.getLastAccessTime();
        // Orders by last access time, ascending. It compares rather than subtracts, so large long
        // differences cannot overflow into the wrong sign.
        return lastAccessTime > lastAccessTime2 ? 1 : lastAccessTime < lastAccessTime2 ? -1 : 0;
    }
}
