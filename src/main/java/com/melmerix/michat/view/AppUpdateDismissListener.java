/*
 * Closes the update dialog from its dismiss button, leaving the downloading flag unchanged.
 */
package com.melmerix.michat.view;

import android.view.View;

class AppUpdateDismissListener implements android.view.View.OnClickListener {

    final AppUpdater updater;
    AppUpdateDismissListener(AppUpdater updater){
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        updater.updateDialog.dismiss();
    }
}
