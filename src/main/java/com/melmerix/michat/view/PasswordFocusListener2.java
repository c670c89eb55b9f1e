package com.melmerix.michat.view;

import android.view.View;

class PasswordFocusListener2 implements View.OnFocusChangeListener {

    final AccountView accountView;

    PasswordFocusListener2(AccountView accountView) {
        this.accountView = accountView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        accountView.setPWLayoutBackground(hasFocus);
        if (accountView.pwdFocusListener != null) {
            accountView.pwdFocusListener.onFocusChange(v, hasFocus);
        }
    }
}
