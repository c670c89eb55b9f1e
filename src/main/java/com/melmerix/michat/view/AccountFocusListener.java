/*
 * Updates the account view's background to match focus, without forwarding the event anywhere
 * else.
 */
package com.melmerix.michat.view;

import android.view.View;

class AccountFocusListener implements View.OnFocusChangeListener {

    final AccountView accountView;

    AccountFocusListener(AccountView accountView) {
        this.accountView = accountView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        accountView.setAccountLayoutBackground(hasFocus);
    }
}
