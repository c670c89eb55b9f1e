package com.melmerix.michat.activity;

import android.view.View;

import com.melmerix.michat.view.IndexSelectListener;

class ToggleVisibilityListener implements IndexSelectListener {
    final SendMessageActivity activity;

    ToggleVisibilityListener(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int visibility) {
        // Gets the receiver list's visibility: a VISIBLE or INVISIBLE list hides the footer, and
        // GONE or any other value shows it.
        switch (visibility) {
            case View.VISIBLE:
            case View.INVISIBLE:
                this.activity.footView.setVisibility(View.GONE);
                return;
            case View.GONE:
                this.activity.footView.setVisibility(View.VISIBLE);
                return;
            default:
                this.activity.footView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
