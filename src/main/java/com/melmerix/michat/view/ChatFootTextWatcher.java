/*
 * Re-evaluates the footer's send button on every change to the chat input text; the before and
 * after callbacks are left empty.
 */
package com.melmerix.michat.view;

import android.text.Editable;
import android.text.TextWatcher;

class ChatFootTextWatcher implements TextWatcher {

    final ChatFootView chatFoot;

    ChatFootTextWatcher(ChatFootView chatFootView) {
        chatFoot = chatFootView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        chatFoot.updateSendButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
