/*
 * Click listener for the register screen's show-password control. Each click flips the control's
 * selected state, then shows the password as plain text when selected and masks it when not.
 */
package com.melmerix.michat.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class PasswordToggleListener implements View.OnClickListener {
    final RegisterActivity activity;

    PasswordToggleListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The selected state is the single source of truth; the transformation below is chosen
        // from it after the flip.
        if (this.activity.show_password.isSelected()) {
            this.activity.show_password.setSelected(false);
        } else {
            this.activity.show_password.setSelected(true);
        }
        if (this.activity.show_password.isSelected()) {
            this.activity.login_account.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.activity.login_account.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
