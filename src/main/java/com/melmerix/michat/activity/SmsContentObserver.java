/*
 * Content observer for the SMS gateway screen. On each reported change it starts polling, but only
 * when no handler exists yet and the screen is not stopped, so repeated changes do not start a
 * second loop.
 */
package com.melmerix.michat.activity;

import android.database.ContentObserver;
import android.os.Handler;

class SmsContentObserver extends ContentObserver {
    final SendSMSToGatewayActivity activity;

    public SmsContentObserver(SendSMSToGatewayActivity sendSMSToGatewayActivity, Handler handler) {
        super(handler);
        this.activity = sendSMSToGatewayActivity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (this.activity.handler == null && !this.activity.stopped) {
            this.activity.startPolling();
        }
    }
}
