/*
 * Checked-change listener for the session screen that ignores every change.
 */
package com.melmerix.michat.activity;

import android.widget.CompoundButton;

class NoOpCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SessionActivity activity;

    NoOpCheckedChangeListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }
}
