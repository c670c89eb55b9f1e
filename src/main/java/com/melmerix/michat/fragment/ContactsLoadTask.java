package com.melmerix.michat.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.util.ContactUtils;

import java.util.List;

/**
 * Loads the contact list for the fragment's current mode on a background thread, writing the list
 * and count straight into the fragment's fields. On the main thread, ContactsUpdateRunnable shows
 * the result after MichatApplication.friendRefreshDelay, and a FriendStatusTask starts at once.
 * Before loading, the letter index is hidden and the list is put in its loading state.
 */
class ContactsLoadTask extends AsyncTask<Void, Void, List<ContactInfo>> {

	final ContactsFragment fragment;

	ContactsLoadTask(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	protected List<ContactInfo> queryContacts(Void params[]) {
		List<ContactInfo> result = null;
		if (!isCancelled()) {
			// The shared image cache is emptied on every load not cancelled before it began.
			MichatApplication.imageCache.clear();
			if (!fragment.friendsOnly) {
				fragment.contacts = ContactUtils.getContactsWithCache(
						fragment.friendsOnly, fragment.pendingNumbers);
				fragment.count = fragment.contacts.size();
			} else {
				fragment.friendContacts = ContactUtils.getContactsWithCache(
						fragment.friendsOnly, fragment.pendingNumbers);
				fragment.count = fragment.friendContacts.size();
			}
			// A task cancelled during the query returns null, although the fragment's list and
			// count have already been replaced.
			if (!isCancelled()) {
				result = fragment.friendsOnly ? fragment.friendContacts
						: fragment.contacts;
			}
		}
		return result;
	}

	protected void deliverContacts(List<ContactInfo> result) {
		super.onPostExecute(result);
		if (!isCancelled()) {
			// Only a task that was not cancelled clears loading and schedules the display, so a
			// superseded load shows nothing.
			fragment.loading = false;
			(new Handler()).postDelayed(new ContactsUpdateRunnable(this, result),
					MichatApplication.friendRefreshDelay);
			fragment.checkFriendStatus();
		}
	}

	@Override
	protected List<ContactInfo> doInBackground(Void... params) {
		return queryContacts(params);
	}

	@Override
	protected void onPostExecute(List<ContactInfo> contacts) {
		deliverContacts(contacts);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (fragment.letterList != null
				&& fragment.letterList.getVisibility() == View.VISIBLE) {
			fragment.letterList.setVisibility(View.GONE);
		}
		// In friends mode a list hidden by an earlier empty result is made visible again, so its
		// loading state can show.
		if (fragment.friendsOnly
				&& fragment.listView.getVisibility() == View.GONE) {
			fragment.listView.setVisibility(View.VISIBLE);
		}
		if (fragment.listView.getVisibility() == View.VISIBLE) {
			fragment.listView.setLoading();
		}
	}
}
