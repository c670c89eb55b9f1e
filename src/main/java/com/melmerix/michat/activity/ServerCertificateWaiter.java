/*
 * Repeating poll for the SMS gateway screen. Each run with lastErrorState 0 and the screen not
 * paused fetches the account's profile and shows a waiting dialog. The run then re-posts itself
 * every 5000 ms while pollCount is at most 60, and otherwise calls releaseResources.
 * WaitingCancelListener stops the loop by setting paused when the dialog is cancelled.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.R;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.view.LoadingDialog;

class ServerCertificateWaiter implements Runnable {
    final SendSMSToGatewayActivity activity;

    ServerCertificateWaiter(SendSMSToGatewayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.account != null) {
            if (this.activity.lastErrorState == 0 && !this.activity.paused) {
                // pollCount counts fetches, not runs: a run with lastErrorState not 0 re-posts
                // without counting.
                this.activity.pollCount = this.activity.pollCount + 1;
                TaskLauncher.fetchProfile(this.activity, this.activity.account.host);
                // The dialog is created once and reused by later runs.
                if (this.activity.waitingDialog == null) {
                    this.activity.waitingDialog = new LoadingDialog(this.activity, this.activity.getString(R.string.server_certificate_hint));
                }
                this.activity.waitingDialog.setCanceledOnTouchOutside(false);
                this.activity.waitingDialog.setOnCancelListener(new WaitingCancelListener(this));
                if (this.activity.waitingDialog != null && !this.activity.waitingDialog.isShowing() && !this.activity.paused) {
                    try {
                        this.activity.waitingDialog.show();
                        this.activity.paused = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.activity.handler != null) {
                // Sixty counted polls at 5000 ms apart span about five minutes before the loop
                // gives up.
                if (this.activity.pollCount <= 60 && !this.activity.paused) {
                    this.activity.handler.postDelayed(this, 5000);
                } else {
                    this.activity.releaseResources();
                }
            }
            // After each run a new fetch waits until lastErrorState is set back to 0.
            this.activity.lastErrorState = -1;
        }
    }
}
