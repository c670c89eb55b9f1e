/*
 * Hides the record button's tip popup, if it is still showing, whenever any message arrives.
 */
package com.melmerix.michat.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RecordDialogHandler extends Handler {

    /**
     * Held weakly, so queued messages do not keep the button alive; once it is gone a message is
     * ignored.
     */
    WeakReference<RecordButton> recordButtonRef;

    RecordDialogHandler(RecordButton recordButton) {
        recordButtonRef = new WeakReference<RecordButton>(recordButton);
    }

    @Override
    public void handleMessage(Message msg) {
        RecordButton recordButton = recordButtonRef.get();
        if (recordButton != null && recordButton.tipPopup.isShowing()) {
            recordButton.tipPopup.dismiss();
        }
    }

}
