/*
 * Turns cancelling the progress dialog into a background download shown as a notification.
 */
package com.melmerix.michat.view;

import android.content.DialogInterface;
import android.widget.Toast;

import com.melmerix.michat.R;

class AppUpdateDownloadCancelListener implements android.content.DialogInterface.OnCancelListener {

    final AppUpdater updater;
    AppUpdateDownloadCancelListener(AppUpdater updater){
        this.updater = updater;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // Once progress has reached 100 nothing changes, so the dialog cancel done by
        // onDownloadDone after a full download starts no notification.
        if (updater.downloadProgress != 100) {
            updater.inBackground = true;
            MessageToast.makeText(updater.context,
                    R.string.backgrouder, Toast.LENGTH_SHORT).show();
            updater.showNotification();
        }
    }
}
