/*
 * Checkbox listener bound to one fixed row of ContactSelectAdapter. It stores the new check state
 * through setItemChecked, then passes the checked flag to the adapter's selection callback if one
 * is set.
 */
package com.melmerix.michat.adapter;

import android.widget.CompoundButton;

class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final int position;
	final ContactSelectAdapter adapter;

	ContactCheckListener(ContactSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.setItemChecked(position, isChecked);

		if (adapter.selectionListener != null) {
			adapter.selectionListener.onResult(isChecked);
		}

	}

}
