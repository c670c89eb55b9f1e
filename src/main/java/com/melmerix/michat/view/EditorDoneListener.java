/*
 * Hides the soft keyboard when the user presses the Done action in a LabelEditText field.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class EditorDoneListener implements TextView.OnEditorActionListener {

    final LabelEditText editText;
    EditorDoneListener(LabelEditText editText){
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only IME_ACTION_DONE is consumed; returning true stops the default Done handling, while
        // other actions return false and keep their default behavior.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }
}
