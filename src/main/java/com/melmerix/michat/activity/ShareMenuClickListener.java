/*
 * Click listener for the session screen's options dialog. It closes the dialog, then sends an SMS
 * to the formatted tipTitle number with tipMessage as the text.
 */
package com.melmerix.michat.activity;

import android.view.View;

import com.melmerix.util.ContactUtils;
import com.melmerix.util.PhoneUtils;

class ShareMenuClickListener implements View.OnClickListener {
    final SessionActivity activity;

    ShareMenuClickListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.optionsDialog.dismiss();
        ContactUtils.sendSms(this.activity, PhoneUtils.formatNumber(this.activity.tipTitle), this.activity.tipMessage);
    }
}
