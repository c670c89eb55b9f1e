/*
 * Cancel listener for ServerCertificateWaiter's waiting dialog. Setting paused makes its next run
 * skip fetching and stop re-posting.
 */
package com.melmerix.michat.activity;

import android.content.DialogInterface;

class WaitingCancelListener implements DialogInterface.OnCancelListener {
    final ServerCertificateWaiter poller;

    WaitingCancelListener(ServerCertificateWaiter poller) {
        this.poller = poller;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.poller.activity.paused = true;
    }
}
