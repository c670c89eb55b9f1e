package com.melmerix.michat.activity;

import com.melmerix.michat.view.IndexSelectListener;

class ToggleVisibilityListener implements IndexSelectListener {
    final SendMessageActivity activity;

    ToggleVisibilityListener(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int i) {
        // Indices 0 and 4 hide the footer (8 is View.GONE). Index 8 and every other index show it
        // (0 is View.VISIBLE).
        switch (i) {
            case 0:
            case 4:
                this.activity.footView.setVisibility(8);
                return;
            case 8:
                this.activity.footView.setVisibility(0);
                return;
            default:
                this.activity.footView.setVisibility(0);
                return;
        }
    }
}
