/*
 * Click listener that dismisses the session screen's options dialog.
 */
package com.melmerix.michat.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SessionActivity activity;

    DismissClickListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.optionsDialog.dismiss();
    }
}
