/*
 * Builds a list screen for picking call-log entries. The constructor inflates the layout and wires
 * item clicks, and loadContacts starts a LoadFriendsTask. That task fills contacts and then either
 * calls showContacts or shows the empty view. Selection state lives in CallLogAdapter, and the
 * getters and setters here pass straight to it. reset empties the list and clears loaded, so the
 * next loadContacts reloads.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.CallLogAdapter;
import com.melmerix.michat.chat.ContactProfile;
import com.melmerix.util.TransferRecord;

import java.util.ArrayList;
import java.util.List;

public class CallLogChoiceView implements ViewMarker {
	private View rootView;
	/**
	 * LoadFriendsTask sets this to true only after a load finishes; while it is true, loadContacts
	 * does nothing.
	 */
	boolean loaded = false;
	Context context;
	/**
	 * Stays null until LoadFriendsTask assigns it from its background thread.
	 */
	ArrayList<TransferRecord> contacts;

	NoInfoView emptyView;
	ListView listView;
	CallLogAdapter adapter;
	LoadingDialog loadingDialog;

	public CallLogChoiceView(Context context) {
		this.context = context;
		// initViews must run first, because bindItemClick uses listView.
		initViews();
		bindItemClick();
	}

	private void bindItemClick() {
		listView.setOnItemClickListener(new CallLogItemClickListener(this));
	}

	private void initViews() {

		rootView = LayoutInflater.from(context).inflate(R.layout.view_calllog_choice, null);
		listView = (ListView) rootView.findViewById(R.id.contacts_lv);
		adapter = new CallLogAdapter(context);
		listView.setAdapter(adapter);
		emptyView = (NoInfoView) rootView.findViewById(R.id.empty_niv);
	}

	public void loadContacts() {
		if (!loaded) {
			LoadFriendsTask task = new LoadFriendsTask(this);
			task.execute();
		}
	}

	protected void showContacts() {
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		adapter.setData(contacts);
		listView.setAdapter(adapter);
	}

	public View getView() {
		return rootView;
	}

	public boolean hasContacts() {
		if (adapter == null) {
			return false;
		} else {
			return adapter.isAllChecked();
		}
	}

	public List<ContactProfile> getSelectedContacts() {
		return adapter.getCheckedItems();
	}

	public void setMultiSelect(boolean multiSelect) {
		adapter.setAllChecked(multiSelect);
	}

	public void setSelectListener(BooleanCallback listener) {
		adapter.setListener(listener);
	}

	public void reset() {
		if (contacts != null) {
			contacts.clear();
		}
		loaded = false;
	}
}
