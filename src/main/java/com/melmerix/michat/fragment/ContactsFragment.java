/*
 * Shows the device contacts, or only friends when friendsOnly is set, in a pull-to-refresh list
 * with a letter index and a floating section header. loadContacts starts a ContactsLoadTask, which
 * fills contacts or friendContacts and count, posts showContacts after a delay, then starts a
 * FriendStatusTask for the numbers in pendingNumbers. The listener classes in this package read
 * and write the package-private fields directly, such as selectedPosition, lastPosition, loading
 * and adapter. toggleFriends flips the mode and plays a 3D rotation, and the rotation's progress
 * callback triggers the reload.
 */
package com.melmerix.michat.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.michat.adapter.ContactAdapter;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.dialog.CellNumberChoiceDialog;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.view.LetterList;
import com.melmerix.michat.view.NoInfoView;
import com.melmerix.michat.view.PullToRefreshListView;
import com.melmerix.util.FragmentCallback;
import com.melmerix.util.Rotate3dAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsFragment extends BaseFragment implements FragmentCallback {
	private Rotate3dAnimation animation;
	private ContactsLoadTask loadTask;
	private FriendStatusTask friendTask;
	InputMethodManager inputMethodManager;
	ContactAdapter adapter;
	LetterList letterList;
	PullToRefreshListView listView;
	private NoInfoView emptyView;
	TextView firstCharView;
	LinearLayout titleLayout;
	/**
	 * Set by loadContacts and cleared only when a load that was not cancelled delivers. While it
	 * is set, another loadContacts call cancels the running task first.
	 */
	boolean loading = false;
	/**
	 * contacts and friendContacts each hold the list for one mode. count holds the size of
	 * whichever list was loaded last.
	 */
	ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
	ArrayList<ContactInfo> friendContacts = new ArrayList<ContactInfo>();
	/**
	 * Adapter index of the first visible row at the last handled scroll event. The starting value
	 * of -1 makes the first scroll always set the header text.
	 */
	int lastPosition = -1;
	int count;
	boolean friendsOnly = false;
	/**
	 * Lets onAnimationProgress reload only once per toggle. toggleFriends resets it to false.
	 */
	private boolean animated = false;
	/**
	 * Adapter index of the row last tapped or long-pressed, with list headers already subtracted.
	 * The dialog results in onActivityResult act on this row.
	 */
	int selectedPosition = -1;
	private String selectedMobile = "";
	/**
	 * Passed to ContactUtils on every load. FriendStatusTask sends its non-empty values in one
	 * batch and clears the map afterwards.
	 */
	HashMap<String, String> pendingNumbers = new HashMap<String, String>();
	private ContactInfo selectedContact;
	ContactsScrollListener scrollListener;

	public int getCount() {
		return count;
	}

	/**
	 * Created here, not in bindListeners, so the same listener instance is reused across view
	 * recreations.
	 */
	public ContactsFragment() {
		scrollListener = new ContactsScrollListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				com.melmerix.michat.R.layout.fragment_contacts, container, false);
		// Must run before onViewCreated, because bindListeners attaches to the listView found
		// here.
		bindViews();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load starts as soon as the view exists. The list's loading state is shown from
		// the task's onPreExecute.
		bindListeners();
		loadContacts();
	}

	@SuppressLint("NewApi")
	public void loadContacts() {
		// A cancelled task does not reset loading or show its result, because deliverContacts
		// checks isCancelled first.
		if (loading) {
			loadTask.cancel(true);
		}
		loading = true;
		loadTask = new ContactsLoadTask(this);
		// use the thread pool where executeOnExecutor is available
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			loadTask.execute(new Void[0]);
		}
	}

	/**
	 * A null or empty list hides the list and letter index and shows the empty view with a message
	 * for the current mode.
	 */
	void showContacts(List<ContactInfo> contactList) {
		// Ends the pull-to-refresh state on every call, whether or not the list is empty.
		listView.onRefreshComplete();
		if (contactList == null || contactList.size() <= 0) {
			listView.setVisibility(View.GONE);
			letterList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			if (friendsOnly) {
				emptyView.setText(com.melmerix.michat.R.string.rcv_no_friends);
			} else {
				emptyView.setText(com.melmerix.michat.R.string.contact_no);
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			letterList.setVisibility(View.VISIBLE);
			adapter.setFiltering(friendsOnly);
			adapter.setItems(contactList);
			emptyView.setVisibility(View.GONE);
		}

		// The broadcast is sent after every display, empty or not, but only while the fragment is
		// attached to an activity.
		if (getActivity() != null) {
			android.content.Intent intent = new android.content.Intent();
			intent.setAction("com.melmerix.michat.receiver.ContactsNumberRecevier");
			getActivity().sendBroadcast(intent);
		}
	}

	@SuppressLint("NewApi")
	public void checkFriendStatus() {
		// A new task is created on each call. An earlier friend task is not cancelled.
		friendTask = new FriendStatusTask(this);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			friendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			friendTask.execute(new Void[0]);
		}
	}

	@Override
	public void onClick(View view) {
	}

	protected void bindListeners() {
		listView.setOnItemLongClickListener(new ContactsLongClickListener(this));
		listView.setOnItemClickListener(new ContactsItemClickListener(this));
		listView.setOnRefreshListener(new ContactsRefreshListener(this));
		listView.setOnScrollStateChangedListener(new ContactsScrollStateListener(this));
		listView.setOnScrollingListener(scrollListener);
	}

	protected void showInviteDialog(ContactInfo contactInfo) {
		CellNumberChoiceDialog dialog = new CellNumberChoiceDialog();
		dialog.setInfo(contactInfo);
		// Request code 0 sends the dialog's result to onActivityResult, where case 0 clears the
		// row's mobile.
		dialog.setTargetFragment(this, 0);
		dialog.show(getFragmentManager(), null);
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

	protected void bindViews() {
		emptyView = (NoInfoView) rootView.findViewById(com.melmerix.michat.R.id.empty_iv);
		listView = (PullToRefreshListView) rootView.findViewById(com.melmerix.michat.R.id.contact_listview);
		adapter = new ContactAdapter(getActivity(), this, getFragmentManager());
		listView.setOnScrollStateChangedListener(adapter);
		listView.setAdapter(adapter);
		titleLayout = (LinearLayout) rootView.findViewById(com.melmerix.michat.R.id.title_layout);
		firstCharView = (TextView) rootView.findViewById(com.melmerix.michat.R.id.first_char_tv);
		letterList = (LetterList) rootView.findViewById(com.melmerix.michat.R.id.py_list);
		letterList.setListView(listView);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void filterContacts(CharSequence text) {
		adapter.getFilter().filter(text);
		// The letter index only matches the full sorted list. It is hidden while filter text is
		// present and shown again when the text is cleared, but only if the current mode's list
		// has entries.
		if (TextUtils.isEmpty(text)) {
			if (!friendsOnly) {
				if (letterList.getVisibility() == View.GONE
						&& contacts.size() > 0) {
					letterList.setVisibility(View.VISIBLE);
				}
			} else {
				if (letterList.getVisibility() == View.GONE
						&& friendContacts.size() > 0) {
					letterList.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (letterList.getVisibility() == View.VISIBLE) {
				letterList.setVisibility(View.GONE);
			}
		}
	}

	public boolean toggleFriends() {
		friendsOnly = !friendsOnly;
		animated = false;
		if (animation == null) {
			// Built once, pivoting on the root view's centre, so the view must already be laid
			// out. For example, a 720 by 1280 view gives a pivot of 360, 640. Later toggles reuse
			// the same animation.
			animation = new Rotate3dAnimation((float) rootView.getWidth() / 2F, (float) rootView.getHeight() / 2F);
			animation.setCallback(this);
			animation.setFillAfter(true);
		}
		rootView.startAnimation(animation);
		// The list already held for the new mode is shown at once. The reload started from
		// onAnimationProgress refreshes it afterwards.
		if (friendsOnly) {
			showContacts(friendContacts);
		} else {
			showContacts(contacts);
		}
		return friendsOnly;
	}

	public boolean isFriendsOnly() {
		return friendsOnly;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Assumes bindViews ran, because letterList is dereferenced without a null check.
		letterList.removeOverlay();
	}

	// reload once the flip animation is far enough along
	@Override
	public void onAnimationProgress(float progress) {
		if (progress >= 0.3F && !animated) {
			loadContacts();
			animated = true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 clears the selected row's mobile and friend status, also in DataGateway.
		// Request 219 with RESULT_OK and a non-empty "mobile" extra applies that number.
		switch (requestCode) {

		case 0:
			clearSelectedMobile();
			break;
		case 219:
			if (resultCode == Activity.RESULT_OK && data != null) {
				selectedMobile = data.getStringExtra("mobile");
				if (!TextUtils.isEmpty(selectedMobile)) {
					applySelectedMobile();
				}
			}

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void clearSelectedMobile() {
		if (adapter != null) {
			// Uses the selectedPosition saved before the dialog opened. The contact object is
			// changed in place, then updateItem redraws it.
			ContactInfo contact = (ContactInfo) adapter.getItem(selectedPosition);
			contact.mobile = "";
			contact.type = 0;
			DataGateway.insertFormatMobile(contact.phone,
					contact.mobile, 3);
			adapter.updateItem(selectedPosition, contact);
		}
	}

	private void applySelectedMobile() {
		if (adapter != null) {
			ContactInfo contact = (ContactInfo) adapter.getItem(selectedPosition);
			contact.mobile = selectedMobile;
			SessionInfo session = MichatApplication.getDbHelper()
					.getUserByMobile(selectedMobile);
			// Type becomes 1 only when the local database has a user with this mobile whose
			// loginStatus is 0. Otherwise the contact keeps its previous type.
			if (session != null && session.loginStatus == 0) {
				contact.type = 1;
			}
			adapter.updateItem(selectedPosition, contact);
		}
	}

	public ContactInfo getSelectedContact() {
		return selectedContact;
	}

	public void setSelectedContact(ContactInfo contactInfo) {
		selectedContact = contactInfo;
	}

}
