/*
 * Handles a tap on one ContactAdapter row: with no active user id it opens the drawer of the
 * hosting MainActivity, otherwise it opens a session with the contact at this position.
 */
package com.melmerix.michat.adapter;

import android.text.TextUtils;
import android.view.View;

import com.melmerix.michat.activity.MainActivity;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.db.DataGateway;

class ItemClickListener implements View.OnClickListener {
	final ContactAdapter owner;
	private final int position;

	ItemClickListener(ContactAdapter contactAdapter, int position) {
		owner = contactAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String userId = DataGateway.getActiveUserId();
		if (TextUtils.isEmpty(userId)) {
			((MainActivity) owner.context).openDrawer();
		}
		else {
			// position indexes the filtered visibleItems list, so the listener must be bound
			// against that same list.
			ContactInfo item = owner.visibleItems.get(position);
			owner.openSession(item);
		}
	}
}
