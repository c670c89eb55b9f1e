/*
 * Builds a checkable phone-contacts list from the contacts-choice layout. The contacts are read
 * while the object is constructed. A letter side bar is tied to the list, and the empty view is
 * shown instead when nothing loads. Selection state stays in the ContactSelectAdapter, and the
 * public methods read or change it there.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.ContactSelectAdapter;
import com.melmerix.michat.chat.ContactProfile;
import com.melmerix.util.ContactUtils;

import java.util.List;

/**
 * Checkable list of the phone's contacts with a letter side bar; it loads on construction.
 */
public class PhoneContactsView implements ViewMarker {
	private View rootView;
	ListView listView;
	LetterList sideBar;
	NoInfoView emptyView;
	ContactSelectAdapter adapter;

	public PhoneContactsView(Context context) {
		// It is inflated with no parent, so the caller decides where the root view goes.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_contacts_choice, null);
		listView = (ListView) rootView.findViewById(R.id.contacts_lv);
		sideBar = (LetterList) rootView.findViewById(R.id.sideBar);
		emptyView = (NoInfoView) rootView.findViewById(R.id.empty_niv);
		adapter = new ContactSelectAdapter(context);
		// The contacts are read on the thread that calls the constructor.
		adapter.setContacts(ContactUtils.getContacts(false));
		listView.setAdapter(adapter);
		sideBar.setListView(listView);
		listView.setOnItemClickListener(new PhoneContactsClickListener(this));
		// With no rows, the list and side bar are hidden. Nothing in this class shows them again.
		if (adapter.getCount() == 0) {
			listView.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	public View getView() {
		return rootView;
	}

	public boolean hasContacts() {
		return adapter.isAllChecked();
	}

	public List<ContactProfile> getSelectedContacts() {
		return adapter.getSelectedContacts();
	}

	public void setMultiSelect(boolean multiSelect) {
		adapter.setAllChecked(multiSelect);
	}

	public void setSelectListener(BooleanCallback listener) {
		adapter.setSelectionListener(listener);
	}

	public void reset() {
		// Removes only the side bar's letter overlay; the checks stay.
		sideBar.removeOverlay();
	}
}
