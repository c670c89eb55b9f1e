/*
 * Reacts to each edit of the receiver input: swaps the choose and add buttons, notifies an
 * optional listener, and starts a ContactSearchTask unless the edit follows a contact pick.
 */
package com.melmerix.michat.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AddReceiverTextWatcher implements TextWatcher {

    final AddReceiverView addReceiverView;

    AddReceiverTextWatcher(AddReceiverView addReceiverView) {
        this.addReceiverView = addReceiverView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text shows add and hides choose; empty text reverses this and clears the input.
        if (s.length() > 0) {
            addReceiverView.chooseButton.setVisibility(View.GONE);
            addReceiverView.addButton.setVisibility(View.VISIBLE);
        } else {
            addReceiverView.chooseButton.setVisibility(View.VISIBLE);
            addReceiverView.addButton.setVisibility(View.GONE);
            addReceiverView.clearInput();
        }

        if (addReceiverView.onTextChangeListener != null) {
            addReceiverView.onTextChangeListener.onTextChanged(s);
        }
        // The awaitingCountryCode flag is one-shot: it suppresses exactly one search and is reset
        // here.
        if (addReceiverView.awaitingCountryCode) {
            addReceiverView.awaitingCountryCode = false;
            return;
        }
        // Empty text is searched too; ContactSearchTask hides the list when nothing matches it.
        new ContactSearchTask(addReceiverView).execute(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
