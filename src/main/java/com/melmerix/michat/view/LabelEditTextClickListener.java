/*
 * Clicking the labelled field moves focus into its inner edit text and switches the middle layout
 * to the focused background.
 */
package com.melmerix.michat.view;

import android.view.View;

import com.melmerix.michat.R;

class LabelEditTextClickListener implements android.view.View.OnClickListener {

    final LabelEditText editText;

    LabelEditTextClickListener(LabelEditText editText){
        this.editText  = editText;
    }

    @Override
    public void onClick(View v) {
        editText.editText.requestFocus();
        editText.middleLayout.setBackgroundResource(R.drawable.bg_edittext_focused);
    }
}
