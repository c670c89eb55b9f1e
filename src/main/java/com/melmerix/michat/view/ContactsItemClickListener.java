/*
 * A row tap in the contacts picker toggles that row's check in the picker's adapter.
 */
package com.melmerix.michat.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a contact row of the picker toggles its check.
 */
class ContactsItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsChoiceView choiceView;

	ContactsItemClickListener(ContactsChoiceView contactsChoiceView) {
		choiceView = contactsChoiceView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is used as the adapter index exactly as the list passes it.
		choiceView.adapter.toggleItem(position);
	}
}
