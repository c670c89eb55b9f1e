package com.melmerix.michat.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.view.MessageToast;

/**
 * Handles long presses in the contacts list. In friends mode, and on the support entry, it only
 * shows a toast. For other contacts it records the adapter index and either shows a hint for an
 * international phone or opens the invite dialog to pick a cell number. It always returns true, so
 * the press is consumed.
 */
class ContactsLongClickListener implements AdapterView.OnItemLongClickListener {

	final ContactsFragment fragment;

	ContactsLongClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// No selection is recorded in friends mode, so selectedPosition keeps its previous value.
		if (fragment.friendsOnly) {
			MessageToast.makeText(fragment.getActivity(), 
					com.melmerix.michat.R.string.michat_unable, Toast.LENGTH_SHORT).show();
		} else {
			// List headers count toward position, so it is shifted to an adapter index. For example, one
			// header and position 3 give item 2.
			fragment.selectedPosition = position;
			if (fragment.listView.getHeaderViewsCount() >= 1) {
				fragment.selectedPosition = position
						- fragment.listView.getHeaderViewsCount();
			}
			ContactInfo info = (ContactInfo) fragment.adapter.getItem(fragment.selectedPosition);
			String s = info.name;
			if (MichatApplication.getSupportText().equals(s)) {
				MessageToast.makeText(fragment.getActivity(), 
						com.melmerix.michat.R.string.support_unable, Toast.LENGTH_SHORT).show();
			} else {
				// international numbers need no further setup
				if (info.phone.startsWith("+")
						|| info.phone.startsWith("00")
						|| info.phone.startsWith("(+")) {
					MessageToast.makeText(
							MichatApplication.getAppContext(),
							com.melmerix.michat.R.string.hint_set_noneed, Toast.LENGTH_LONG).show();
				} else {
					// The dialog's result comes back through the fragment's onActivityResult.
					fragment.showInviteDialog(info);
				}
			}
		}
		return true;
	}
}
