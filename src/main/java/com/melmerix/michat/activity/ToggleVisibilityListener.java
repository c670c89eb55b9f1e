package com.melmerix.michat.activity;

import android.view.View;

import com.melmerix.michat.view.IndexSelectListener;

class ToggleVisibilityListener implements IndexSelectListener {
    final SendMessageActivity activity;

    ToggleVisibilityListener(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int position) {
        // Indices 0 and 4 hide the footer. Index 8 and every other index show it.
        switch (position) {
            case 0:
            case 4:
                this.activity.footView.setVisibility(View.GONE);
                return;
            case 8:
                this.activity.footView.setVisibility(View.VISIBLE);
                return;
            default:
                this.activity.footView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
