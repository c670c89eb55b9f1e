/*
 * Focus listener for the cell-number code screen. It swaps numberLayout between focused and normal
 * backgrounds as focus comes and goes, so the layout's frame follows the edit field's focus.
 */
package com.melmerix.michat.activity;

import android.view.View;

import com.melmerix.michat.R;

class FocusBackgroundListener implements View.OnFocusChangeListener {
    final SelectCellNumberCodeActivity activity;

    FocusBackgroundListener(SelectCellNumberCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The background is swapped only while numberLayout is visible;
        // otherwise it is left unchanged.
        if (this.activity.numberLayout.getVisibility() == View.VISIBLE) {
            // Gaining focus selects the focused background; losing it restores the normal one.
            if (hasFocus) {
                this.activity.numberLayout.setBackgroundResource(R.drawable.bg_edittext_focused);
            } else {
                this.activity.numberLayout.setBackgroundResource(R.drawable.bg_edittext_normal);
            }
        }
    }
}
