/*
 * Click listener that closes the contacts tip screen by finishing its activity.
 */
package com.melmerix.michat.activity;

import android.view.View;

class TipCloseClickListener implements View.OnClickListener {
    final TipContatctsActivity activity;

    TipCloseClickListener(TipContatctsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
