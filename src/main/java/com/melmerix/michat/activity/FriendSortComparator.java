/*
 * Orders contacts by sortKey compared in upper case, so letter case does not change the order; a
 * null sortKey throws.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.chat.ContactInfo;

import java.util.Comparator;

class FriendSortComparator implements Comparator<ContactInfo> {

	final FriendMiChatActivity activity;

	FriendSortComparator(FriendMiChatActivity activity) {
	    this.activity = activity;
	}

	@Override
	public int compare(ContactInfo f1, ContactInfo f2) {
		return f1.sortKey.toUpperCase().compareTo(f2.sortKey.toUpperCase());
	}

}
