/*
 * Loads call logs off the main thread for a CallLogChoiceView. It shows a loading dialog first and
 * fetches the records in the background into the view's contacts field. Back on the main thread,
 * it dismisses the dialog, marks the view loaded and shows either the list or the empty view.
 */
package com.melmerix.michat.view;

import android.os.AsyncTask;
import android.view.View;

import com.melmerix.michat.R;
import com.melmerix.util.ContactUtils;
import com.melmerix.util.TransferRecord;

import java.util.ArrayList;

class LoadFriendsTask extends AsyncTask<Void, Void, ArrayList<TransferRecord>> {

    final CallLogChoiceView choiceView;

    LoadFriendsTask(CallLogChoiceView callLogChoiceView) {
        choiceView = callLogChoiceView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Any dialog left from an earlier run is dismissed first, so only one stays on screen.
        if (choiceView.loadingDialog != null) {
            choiceView.loadingDialog.dismiss();
            choiceView.loadingDialog = null;
        }
        choiceView.loadingDialog = LoadingDialog.showLoading(choiceView.context,
                choiceView.context.getString(R.string.rcv_get_friends), choiceView.context
                        .getResources().getString(R.string.wait));

    }

    @Override
    protected ArrayList<TransferRecord> doInBackground(Void... params) {
        choiceView.contacts =  ContactUtils.getCallLogs();
        return choiceView.contacts;
    }

    @Override
    protected void onPostExecute(ArrayList<TransferRecord> result) {
        showCallLogs(result);
    }

    protected void showCallLogs(ArrayList<TransferRecord> contacts) {
        super.onPostExecute(contacts);
        choiceView.loadingDialog.dismiss();
        choiceView.loaded = true;
        // Checks the view's field, which doInBackground set to the same list as contacts; a null
        // or empty list shows the empty view.
        if (choiceView.contacts == null || choiceView.contacts.size() <= 0) {
            choiceView.listView.setVisibility(View.GONE);
            choiceView.emptyView.setVisibility(View.VISIBLE);
        } else {
            choiceView.showContacts();
        }
    }
}
