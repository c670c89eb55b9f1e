/*
 * Searches contacts by keyword off the UI thread and shows matches in the receiver view's list,
 * hiding the list when none match. ContactSearchTask starts it when call logs give nothing.
 */
package com.melmerix.michat.view;

import android.os.AsyncTask;
import android.view.View;

import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.util.ContactUtils;

import java.util.List;

class ContactLookupTask extends AsyncTask<String, Void, List<ContactInfo>> {

    final AddReceiverView addReceiverView;

    ContactLookupTask(AddReceiverView addReceiverView){
        this.addReceiverView = addReceiverView;
    }
    @Override
    protected List<ContactInfo> doInBackground(String... params) {
        return lookup(params);
    }

    @Override
    protected void onPostExecute(List<ContactInfo> result) {
        showResult(result);
    }

    protected List<ContactInfo> lookup(String[] params){
        String search = params[0];
        // Results are stored on the view as well as returned; showResult reads the view field, not
        // its argument.
        addReceiverView.contacts = ContactUtils.searchContacts(search);
        return addReceiverView.contacts;
    }

    protected void showResult(List<ContactInfo> result){
        super.onPostExecute(result);
        // A null or empty result hides the list; otherwise the list is shown and filled.
        if (addReceiverView.contacts != null && addReceiverView.contacts.size() > 0) {
            addReceiverView.setListViewVisibility(View.VISIBLE);
            addReceiverView.listAdapter.setContacts(addReceiverView.contacts);
        } else {
            addReceiverView.setListViewVisibility(View.GONE);
        }
    }
}
