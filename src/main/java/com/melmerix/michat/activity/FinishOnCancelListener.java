/*
 * Cancel listener that finishes SendMessageActivity when its dialog is cancelled, so the screen
 * leaves with the dialog.
 */
package com.melmerix.michat.activity;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final SendMessageActivity activity;

    FinishOnCancelListener(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
