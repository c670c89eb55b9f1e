/*
 * Makes the first touch on the receiver area focus and click the text input.
 */
package com.melmerix.michat.view;

import android.view.MotionEvent;
import android.view.View;

class AddReceiverTouchListener implements android.view.View.OnTouchListener {

    final AddReceiverView addReceiverView;

    AddReceiverTouchListener(AddReceiverView addReceiverView) {
        this.addReceiverView = addReceiverView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN while the input lacks focus is consumed, after focusing and clicking
        // it; every other event returns false and gets normal handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!addReceiverView.contentInput.isFocused()) {
                addReceiverView.contentInput.requestFocus();
                addReceiverView.contentInput.performClick();
                return true;
            }
        }
        return false;
    }
}
