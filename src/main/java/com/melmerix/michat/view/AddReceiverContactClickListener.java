/*
 * Handles a tap on a suggested contact by adding that contact to the receiver view.
 */
package com.melmerix.michat.view;

import android.view.View;
import android.widget.AdapterView;

import com.melmerix.michat.chat.ContactInfo;

class AddReceiverContactClickListener implements AdapterView.OnItemClickListener {

    final AddReceiverView addReceiverView;
    AddReceiverContactClickListener(AddReceiverView addReceiverView){
        this.addReceiverView = addReceiverView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Set before addContact, so the next text change in AddReceiverTextWatcher clears the flag
        // and skips starting a new contact search.
        addReceiverView.awaitingCountryCode = true;
        // The position indexes listAdapter, whose rows are the search results.
        ContactInfo contact = (ContactInfo) addReceiverView.listAdapter
                .getItem(position);
        addReceiverView.addContact(contact);
    }
}
