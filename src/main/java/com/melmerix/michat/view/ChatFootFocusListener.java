/*
 * Reacts to focus changes on the chat input. Gaining focus forces the soft keyboard up when the
 * input method manager is not active, and losing focus hides the emoticon panel.
 */
package com.melmerix.michat.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChatFootFocusListener implements View.OnFocusChangeListener {

    final ChatFootView chatFoot;

    ChatFootFocusListener(ChatFootView chatFootView) {
        chatFoot = chatFootView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (!chatFoot.inputMethodManager.isActive()) {
                chatFoot.inputMethodManager.showSoftInput(chatFoot.contentEditText,
                        InputMethodManager.SHOW_FORCED);
            }
        } else {
            chatFoot.hideEmotePanel();
        }
    }
}
