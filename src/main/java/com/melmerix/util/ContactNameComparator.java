/*
 * Orders ContactInfo objects by sort key, ignoring letter case.
 */
package com.melmerix.util;

import com.melmerix.michat.chat.ContactInfo;

import java.util.Comparator;

//比较
class ContactNameComparator implements Comparator {
	@Override
	public int compare(Object first, Object second) {// 比较函数
		// Both arguments must be ContactInfo objects with non-null sortKey values.
		ContactInfo user0 = (ContactInfo) first;
		ContactInfo user1 = (ContactInfo) second;

		return compareNames(user0, user1);
	}

	public int compareNames(ContactInfo c1, ContactInfo c2) {
		return c1.sortKey.toUpperCase().compareTo(c2.sortKey.toUpperCase());
	}
}
