package com.melmerix.michat.fragment;

import com.melmerix.michat.view.ActionCallback;

/**
 * Pull-to-refresh callback for the contacts list. Each pull restarts loading and cancels a load
 * that is still running.
 */
class ContactsRefreshListener implements ActionCallback {

	final ContactsFragment fragment;

	ContactsRefreshListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAction() {
		fragment.loadContacts();
	}
}
