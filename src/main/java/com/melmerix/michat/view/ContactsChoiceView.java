/*
 * Builds a contact-picking screen with an alphabet side bar. The constructor inflates the layout,
 * links the side bar to the list and wires item clicks. loadContacts starts a LoadContactsTask
 * unless loaded is already true. showContacts swaps the empty view for the list, hands contacts to
 * the adapter and attaches the scroll listener. Selection queries and settings pass straight to
 * ContactsAdapter. reset removes the side bar overlay, empties contacts and clears loaded, so the
 * next call reloads.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.ContactsAdapter;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.ContactProfile;

import java.util.ArrayList;
import java.util.List;

public class ContactsChoiceView implements ViewMarker {
	private View rootView;
	LinearLayout titleLayout;
	TextView firstCharTip;
	LetterList sideBar;

	boolean loaded = false;
	Context context;
	/**
	 * Starts as an empty list rather than null, so reset and showContacts always have a list, even
	 * before any load.
	 */
	ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();

	NoInfoView emptyView;
	ListView listView;
	ContactsAdapter adapter;
	LoadingDialog loadingDialog;

	public ContactsChoiceView(Context context) {
		this.context = context;
		initViews();
		bindItemClick();
	}

	public void loadContacts() {
		if (!loaded) {
			new LoadContactsTask(this).execute();
		}
	}

	private void bindItemClick() {
		listView.setOnItemClickListener(new ContactsItemClickListener(this));
	}

	private void initViews() {

		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_contacts_choice, null, true);
		listView = (ListView) rootView.findViewById(R.id.contacts_lv);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
		firstCharTip = (TextView) rootView.findViewById(R.id.first_char_tv);
		sideBar = (LetterList) rootView.findViewById(R.id.sideBar);
		sideBar.setListView(listView);
		adapter = new ContactsAdapter(context);
		listView.setAdapter(adapter);
		emptyView = (NoInfoView) rootView.findViewById(R.id.empty_niv);
	}

	public void showContacts() {
		listView.setVisibility(View.VISIBLE);
		sideBar.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		adapter.setContacts(contacts);
		listView.setAdapter(adapter);
		titleLayout.setVisibility(View.VISIBLE);
		listView.setOnScrollListener(scrollListener);
	}

	int lastPosition = -1;
	/**
	 * Built during field initialization, which runs before the constructor body and so before
	 * initViews; it is attached to the list only in showContacts.
	 */
	AbsListView.OnScrollListener scrollListener = new ContactsScrollListener(this);

	public void reset() {
		if (sideBar != null) {
			sideBar.removeOverlay();
		}
		if (contacts != null) {
			contacts.clear();
		}
		loaded = false;
	}

	public View getView() {
		return rootView;
	}

	public boolean hasContacts() {
		// Returns false before an adapter exists; otherwise it returns the adapter's all-checked
		// flag.
		if (adapter == null) {
			return false;
		} else {
			return adapter.isAllChecked();
		}
	}

	public List<ContactProfile> getSelectedContacts() {
		return adapter.getCheckedContacts();
	}

	public void setMultiSelect(boolean multiSelect) {
		adapter.setAllChecked(multiSelect);
	}

	public void setSelectListener(BooleanCallback listener) {
		adapter.setSelectionListener(listener);
	}
}
