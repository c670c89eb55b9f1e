/*
 * Click listener that closes the cell-number code screen by finishing its activity.
 */
package com.melmerix.michat.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SelectCellNumberCodeActivity activity;

    CloseClickListener(SelectCellNumberCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
