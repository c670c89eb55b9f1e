/*
 * Raw Comparator that sorts ChatMessage objects by last access time, oldest first.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.chat.ChatMessage;

import java.util.Comparator;

class MessageTimeComparator implements Comparator {
	   final ChatActivity activity;

	    MessageTimeComparator(ChatActivity chatActivity) {
	        this.activity = chatActivity;
	    }

	    @Override
	    public int compare(Object a, Object b) {
	        // Any element that is not a ChatMessage throws ClassCastException.
	        return compareByTime((ChatMessage) a, (ChatMessage) b);
	    }

	    public int compareByTime(ChatMessage a, ChatMessage b) {
	        long x = a.getLastAccessTime();
	        long y = b.getLastAccessTime();
	        // Compares instead of subtracting, so a large gap between two long times cannot
	        // overflow an int result.
	        return x > y ? 1 : x < y ? -1 : 0;
	    }
	}
