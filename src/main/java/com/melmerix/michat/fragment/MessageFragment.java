package com.melmerix.michat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmerix.michat.activity.MainActivity;
import com.melmerix.michat.adapter.MessageAdapter;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.dialog.ContactMenuDialog;
import com.melmerix.michat.dialog.RecordDeleteDialog;
import com.melmerix.michat.chat.UploadRecord;
import com.melmerix.michat.view.NoInfoView;
import com.melmerix.michat.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chat sessions in a pull-to-refresh list, with an empty view when there are none.
 * loadSessions runs a MessageLoadTask that reads the sessions from DataGateway into the sessions
 * field, and MessageUpdateRunnable displays them later. A pull instead asks TaskLauncher to fetch
 * recent chats. The tap and long-press listeners store the chosen record in selectedSession. The
 * menu and delete dialogs report back through onActivityResult: request 0 opens the delete
 * confirmation and request 1 removes the session.
 */
public class MessageFragment extends BaseFragment {
	PullToRefreshListView listView;
	NoInfoView emptyView;
	MessageAdapter adapter;
	UploadRecord selectedSession;
	List<UploadRecord> sessions = new ArrayList<UploadRecord>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				com.melmerix.michat.R.layout.fragment_message, container, false);
		bindViews();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Nothing is loaded here, so loadSessions must be called separately to fill the list.
		bindListeners();
	}

	public void loadSessions() {
		MessageLoadTask task = new MessageLoadTask(this);
		task.execute(new Void[0]);
	}

	@Override
	public void onClick(View view) {
	}

	public void refreshMain() {
		// Skipped while detached. Otherwise the host is cast to MainActivity to update its badge.
		if (getActivity() != null) {
			((MainActivity) getActivity()).updateBadge();
		}
	}

	protected void bindListeners() {
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		listView.setOnItemLongClickListener(new MessageItemLongClickListener(this));
		listView.setOnRefreshListener(new MessageRefreshListener(this));
	}

	/**
	 * true puts the list in its loading state, and false ends the pull-to-refresh state.
	 */
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			listView.setLoading();
		} else {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Opened by a long press on the selected record; callEnabled comes from that record's
	 * registered field.
	 */
	protected void showSessionMenu(boolean callEnabled) {
		ContactMenuDialog dialog = new ContactMenuDialog();
		dialog.setContact(selectedSession);
		dialog.setCallEnabled(callEnabled);
		// Request code 0 makes the menu's result open the delete confirmation.
		dialog.setTargetFragment(this, 0);
		dialog.show(getFragmentManager(), null);
	}

	protected void showDeleteConfirmDialog() {
		// With request code 1, the dialog's result reaches removeSession for the selected record.
		RecordDeleteDialog dialog = new RecordDeleteDialog(318);
		dialog.setTargetFragment(this, 1);
		// Added through a transaction commit, which runs asynchronously rather than at once.
		getFragmentManager().beginTransaction().add(dialog, null).commit();
	}

	protected void bindViews() {
		listView = (PullToRefreshListView) rootView
				.findViewById(com.melmerix.michat.R.id.message_listview);
		emptyView = (NoInfoView) rootView
				.findViewById(com.melmerix.michat.R.id.noinfo);
		adapter = new MessageAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnScrollStateChangedListener(adapter);
	}

	public void filterSessions(CharSequence text) {
		adapter.getFilter().filter(text);
	}

	/**
	 * The adapter and local list drop the given record, but the database delete uses
	 * selectedSession's senderId. onActivityResult passes selectedSession, so both refer to the
	 * same record.
	 */
	public void removeSession(UploadRecord session) {
		adapter.removeMessage(session);
		sessions.remove(session);
		DataGateway.deleteChatsBySender(selectedSession.senderId);
		// When the last session is removed, the empty view replaces the list. The badge is
		// refreshed in every case.
		if (sessions.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		refreshMain();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both requests act regardless of the result code.
		switch (requestCode) {
		case 0:
			showDeleteConfirmDialog();
			break;
		case 1:
			removeSession(selectedSession);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	public void setPullEnabled(boolean enabled) {
		// Nothing happens before bindViews has run or while the list is hidden.
		if (listView == null || listView.getVisibility() != View.VISIBLE) {
			return;
		} else {
			listView.setPull(enabled);
			return;
		}
	}

	public UploadRecord getSelectedSession() {
		return selectedSession;
	}
}
