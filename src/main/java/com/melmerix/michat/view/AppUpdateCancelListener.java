/*
 * Closes the update dialog from the postpone button and clears the downloading flag that
 * showRecommendDialog set.
 */
package com.melmerix.michat.view;

import android.content.DialogInterface;

class AppUpdateCancelListener implements android.content.DialogInterface.OnClickListener {

    final AppUpdater updater;

    AppUpdateCancelListener(AppUpdater updater){
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.updateDialog.dismiss();
        updater.downloading = false;
    }
}
