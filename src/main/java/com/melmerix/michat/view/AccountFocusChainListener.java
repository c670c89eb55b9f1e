/*
 * Mirrors focus changes onto the account view's background, then passes the same event on to the
 * view's accountFocusListener when one is set.
 */
package com.melmerix.michat.view;

import android.view.View;

class AccountFocusChainListener implements View.OnFocusChangeListener {

    final AccountView accountView;
    AccountFocusChainListener(AccountView accountView) {
        this.accountView = accountView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        accountView.setAccountLayoutBackground(hasFocus);
        // The extra listener is optional; when it is null only the background changes.
        if (accountView.accountFocusListener != null) {
            accountView.accountFocusListener.onFocusChange(v, hasFocus);
        }
    }
}
