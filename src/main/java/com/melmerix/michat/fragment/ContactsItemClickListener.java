/*
 * Handles taps in the contacts list. With no active user it opens the main activity's drawer.
 * Otherwise it converts the tapped position to an adapter index, stores it in the fragment and
 * opens a session for contacts that have a mobile, or for the support entry matched by name. Any
 * other contact without a mobile gets a short toast.
 */
package com.melmerix.michat.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.melmerix.michat.activity.MainActivity;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.view.MessageToast;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {

	final ContactsFragment fragment;

	ContactsItemClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (TextUtils.isEmpty(DataGateway.getActiveUserId())) {
			((MainActivity) fragment.getActivity()).openDrawer();
		} else {
			fragment.selectedPosition = position;
			// Same header shift as the long-press listener. For example, one header and position 3
			// give item 2.
			if (fragment.listView.getHeaderViewsCount() >= 1) {
				fragment.selectedPosition = position
						- fragment.listView.getHeaderViewsCount();
			}
			ContactInfo info = (ContactInfo) fragment.adapter
					.getItem(fragment.selectedPosition);
			if (TextUtils.isEmpty(info.mobile)) {
				if (MichatApplication.getSupportText().equals(info.name)) {
					fragment.adapter.openSession(info);
				} else {
					MessageToast.makeText(fragment.getActivity(), 
							com.melmerix.michat.R.string.mbno_sns_no, Toast.LENGTH_SHORT).show();
				}
			} else {
				fragment.adapter.openSession(info);
			}
		}
	}
}
