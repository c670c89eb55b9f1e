package com.melmerix.michat.fragment;

import java.util.List;

/**
 * Delayed step posted by ContactsLoadTask. It passes the captured list, possibly null, to
 * showContacts.
 */
class ContactsUpdateRunnable implements Runnable {

	final ContactsLoadTask loadTask;
	private final List contacts;

	ContactsUpdateRunnable(ContactsLoadTask loadTask, List list) {
		this.loadTask = loadTask;
		contacts = list;
	}

	@Override
	public void run() {
		loadTask.fragment.showContacts(contacts);
	}
}
