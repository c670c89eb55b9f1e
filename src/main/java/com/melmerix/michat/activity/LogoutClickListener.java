/*
 * Click listener that finishes the current screen and opens LoginActivity. BaseActivity attaches
 * it to the confirm dialog for code -302.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final BaseActivity activity;

    LogoutClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
    }
}
