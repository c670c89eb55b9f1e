/*
 * Two-stage search behind the receiver input: call logs first, off the UI thread, then a
 * ContactLookupTask over contacts when the logs give nothing for a non-empty keyword. Results land
 * in the receiver view's contacts field and list.
 */
package com.melmerix.michat.view;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.util.ContactUtils;

import java.util.List;

class ContactSearchTask extends AsyncTask<CharSequence, Void, List<ContactInfo>> {

    final AddReceiverView addReceiverView;
    ContactSearchTask(AddReceiverView addReceiverView){
        this.addReceiverView = addReceiverView;
    }

    /**
     * Kept from doInBackground for use in showResult.
     */
    String keyword = null;

    @Override
    protected List<ContactInfo> doInBackground(CharSequence... params) {
        return search(params);
    }

    @Override
    protected void onPostExecute(List<ContactInfo> result) {
        showResult(result);
    }

    protected List<ContactInfo> search(CharSequence[] params) {
        CharSequence search = params[0];
        // Lowercased, so "Ann" is searched as "ann"; a null input becomes "null" through
        // String.valueOf.
        keyword = String.valueOf(search).toLowerCase();
        // Passes 1000 as the second argument.
        addReceiverView.contacts = ContactUtils.searchCallLogs(keyword, 1000);
        return addReceiverView.contacts;
    }

    protected void showResult(List<ContactInfo> result) {
        super.onPostExecute(result);
        if (addReceiverView.contacts != null && addReceiverView.contacts.size() > 0) {
            addReceiverView.setListViewVisibility(View.VISIBLE);
            addReceiverView.listAdapter.setContacts(addReceiverView.contacts);
        } else if (TextUtils.isEmpty(keyword)) {
            addReceiverView.setListViewVisibility(View.GONE);
        } else {
            // 通讯录查找
            new ContactLookupTask(addReceiverView).execute(keyword);
        }
    }
}
