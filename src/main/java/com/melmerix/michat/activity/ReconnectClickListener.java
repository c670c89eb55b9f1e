/*
 * Callback for the session screen that hides the keyboard and the emote panel of the footer, when
 * a footer exists.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.view.MeActionCallback;

class ReconnectClickListener implements MeActionCallback {
    final SessionActivity activity;

    ReconnectClickListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        if (this.activity.footView != null) {
            this.activity.footView.hideKeyboard();
            this.activity.footView.hideEmotePanel();
        }
    }
}
