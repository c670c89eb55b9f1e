/*
 * Click handler for the send-result screen. Tag 231 sends an SMS to the formatted target numbers,
 * then lets the screen finish if nothing is left.
 */
package com.melmerix.michat.activity;

import android.view.View;

import com.melmerix.util.ContactUtils;

class ShareClickListener implements View.OnClickListener {
    final SendMessageResultActivity activity;

    ShareClickListener(SendMessageResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (((Integer) view.getTag()).intValue()) {
            case 231:
                // pendingNumbers goes in as the third argument, unchanged, after the formatted
                // target list.
                ContactUtils.sendSms(this.activity, this.activity.formatNumbers(this.activity.targetNumbers), this.activity.pendingNumbers);
                this.activity.finishIfNothingLeft();
                return;
            default:
                return;
        }
    }
}
