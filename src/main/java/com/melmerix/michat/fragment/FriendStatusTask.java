package com.melmerix.michat.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.NameValueList;
import com.melmerix.michat.chat.task.FriendInfoBatchTask;
import com.melmerix.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks on a background thread which pending numbers belong to friends, then redisplays the
 * contacts. The non-empty values of pendingNumbers go to FriendInfoBatchTask in one synchronous
 * call. In friends mode the friend list is then reloaded, and otherwise matching contacts are
 * marked with type 1. On the main thread the list is shown unless the task was cancelled or
 * returned null, and pendingNumbers is cleared in every case.
 */
class FriendStatusTask extends AsyncTask<Void, Void, List<ContactInfo>> {

	final ContactsFragment fragment;

	FriendStatusTask(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	protected List<ContactInfo> queryFriendStatus(Void params[]) {
		// With no pending numbers, nothing is queried and null is returned, so the display is left
		// unchanged.
		if (fragment.pendingNumbers.size() > 0) {
			ArrayList<String> mobileList = new ArrayList<String>();
			for (String number : fragment.pendingNumbers.values()) {
				if (!TextUtils.isEmpty(number)) {
					mobileList.add(number);
				}
			}
			FriendInfoBatchTask friendTask = new FriendInfoBatchTask(mobileList);
			NameValueList valueList = (NameValueList) friendTask.execute(null).getData();

			if (fragment.friendsOnly) {
				// In this branch the batch result is not read. The friend list is reloaded through
				// ContactUtils instead.
				fragment.friendContacts = ContactUtils.getContactsWithCache(
						fragment.friendsOnly, fragment.pendingNumbers);
				fragment.count = fragment.friendContacts.size();
				return fragment.friendContacts;
			} else {
				// mark contacts whose number the server reports with code 0
				for (int i = 0; i < mobileList.size(); i++) {
					if (valueList.getCodeByName(mobileList.get(i)) == 0) {
						// Scans only the first count entries, and marks just the first contact
						// whose mobile is equal.
						for (int j = 0; j < fragment.count; j++) {
							if (fragment.contacts.get(j).mobile.equals(mobileList.get(i))) {
								fragment.contacts.get(j).type = 1;
								break;
							}
						}
					}
				}
				return fragment.contacts;
			}
		} else {
			return null;
		}
	}

	protected void applyFriendStatus(List<ContactInfo> result) {
		if (!isCancelled() && result != null) {
			fragment.showContacts(result);
		}
		// Cleared even when nothing was shown, so the next load starts with an empty map.
		fragment.pendingNumbers.clear();
		super.onPostExecute(result);
	}

	@Override
	protected List<ContactInfo> doInBackground(Void... params) {
		return queryFriendStatus(params);
	}

	@Override
	protected void onPostExecute(List<ContactInfo> result) {
		applyFriendStatus(result);
	}
}
