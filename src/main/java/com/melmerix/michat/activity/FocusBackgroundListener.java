package com.melmerix.michat.activity;

import android.view.View;

import com.melmerix.michat.R;

class FocusBackgroundListener implements View.OnFocusChangeListener {
    final SelectCellNumberCodeActivity activity;

    FocusBackgroundListener(SelectCellNumberCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // The background is swapped only while numberLayout is visible (0 is View.VISIBLE);
        // otherwise it is left unchanged.
        if (this.activity.numberLayout.getVisibility() == 0) {
            if (z) {
                this.activity.numberLayout.setBackgroundResource(R.drawable.bg_edittext_focused);
            } else {
                this.activity.numberLayout.setBackgroundResource(R.drawable.bg_edittext_normal);
            }
        }
    }
}
