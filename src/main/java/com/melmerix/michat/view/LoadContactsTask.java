/*
 * Fetches the picker's contacts off the UI thread. A loading dialog stays open while the fetch
 * runs. The result then goes into the ContactsChoiceView's fields, and either the list or the
 * empty view is shown.
 */
package com.melmerix.michat.view;

import android.os.AsyncTask;
import android.view.View;

import com.melmerix.michat.R;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.util.ContactUtils;

import java.util.ArrayList;

/**
 * Loads the friends (phone contacts with an account) of a ContactsChoiceView behind a loading dialog.
 */
class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<ContactInfo>> {
	final ContactsChoiceView choiceView;

	LoadContactsTask(ContactsChoiceView contactsChoiceView) {
		choiceView = contactsChoiceView;
	}

	@Override
	protected void onPreExecute() {
		// An earlier dialog is dismissed first so that only one is ever showing.
		if (choiceView.loadingDialog != null) {
			choiceView.loadingDialog.dismiss();
		}
		choiceView.loadingDialog = LoadingDialog.showLoading(choiceView.context,
				choiceView.context.getString(R.string.rcv_get_friends),
				choiceView.context.getString(R.string.wait));
	}

	@Override
	protected ArrayList<ContactInfo> doInBackground(Void... params) {
		return ContactUtils.getContacts(true);
	}

	@Override
	protected void onPostExecute(ArrayList<ContactInfo> result) {
		// The dialog set in onPreExecute is closed on the UI thread before the list is shown.
		choiceView.loadingDialog.dismiss();
		choiceView.loaded = true;
		choiceView.contacts = result;
		// A null result is stored as it is and shown like an empty list. loaded is set in both
		// cases.
		if (result == null || result.isEmpty()) {
			choiceView.listView.setVisibility(View.GONE);
			choiceView.emptyView.setVisibility(View.VISIBLE);
		} else {
			choiceView.showContacts();
		}
	}
}
