/*
 * Click listener that runs the cell-number code screen's ok handler, the same one tag 210 reaches
 * in CellCodeClickListener.
 */
package com.melmerix.michat.activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final SelectCellNumberCodeActivity activity;

    ConfirmClickListener(SelectCellNumberCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.handleOk();
    }
}
