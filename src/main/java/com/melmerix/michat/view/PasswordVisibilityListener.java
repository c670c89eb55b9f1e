/*
 * Toggles whether the LabelEditText's password is shown in plain text, driven by a compound button
 * such as a check box.
 */
package com.melmerix.michat.view;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{

    final LabelEditText editText;
    PasswordVisibilityListener(LabelEditText editText){
        this.editText = editText;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the characters; unchecked masks them.
        if (isChecked) {
            editText.editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 光标
        try {
            // After the transformation is swapped the field is refocused and the cursor placed
            // after the last character; any exception from this is ignored.
            editText.editText.requestFocus();
            editText.editText.setSelection(editText.editText.getText().toString().length());
        } catch (Exception e) {
        }
    }
}
