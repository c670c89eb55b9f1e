/*
 * A row tap in the phone contacts list toggles that row's check in the view's adapter.
 */
package com.melmerix.michat.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a phone contact row toggles its check.
 */
class PhoneContactsClickListener implements AdapterView.OnItemClickListener {
	final PhoneContactsView contactsView;

	PhoneContactsClickListener(PhoneContactsView phoneContactsView) {
		contactsView = phoneContactsView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is used as the adapter index as it is.
		contactsView.adapter.toggleChecked(position);
	}
}
