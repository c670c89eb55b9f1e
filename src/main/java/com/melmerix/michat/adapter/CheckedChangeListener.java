/*
 * Binds one row's checkbox to a ContactsAdapter position: each change updates the adapter's flag
 * for that row, then reports the new value to the adapter's selection listener when one is set.
 */
package com.melmerix.michat.adapter;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ContactsAdapter owner;
	private final int position;

	CheckedChangeListener(ContactsAdapter contactsAdapter, int position) {
		owner = contactsAdapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.setItemChecked(position, isChecked);
		if (owner.selectionListener != null) {
			owner.selectionListener.onResult(isChecked);
		}
	}
}
