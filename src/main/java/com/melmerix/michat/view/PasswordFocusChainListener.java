/*
 * Updates the password row's background as its field gains or loses focus. The same event is then
 * passed on to any focus listener set on the AccountView, in that order.
 */
package com.melmerix.michat.view;

import android.view.View;

class PasswordFocusChainListener implements View.OnFocusChangeListener {

    final AccountView accountView;

    PasswordFocusChainListener(AccountView accountView) {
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
