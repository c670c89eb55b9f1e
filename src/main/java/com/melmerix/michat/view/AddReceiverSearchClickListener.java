/*
 * Starts a contact search for the trimmed input when the search control is clicked.
 */
package com.melmerix.michat.view;

import android.view.View;

class AddReceiverSearchClickListener implements android.view.View.OnClickListener {

    final AddReceiverView addReceiverView;

    AddReceiverSearchClickListener(AddReceiverView addReceiverView) {
        this.addReceiverView = addReceiverView;
    }

    @Override
    public void onClick(View v) {
        // Searches only while the suggestion list is hidden; a click with the list visible does
        // nothing. Input "  ann " is searched as "ann".
        if (addReceiverView.contactsList.getVisibility() == View.GONE) {
            String content = addReceiverView.contentInput.getText().toString().trim();
            new ContactSearchTask(addReceiverView).execute(content);
        }
    }
}
