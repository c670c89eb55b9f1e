/*
 * The AccountView's password row switches its background on each focus change. Nothing else is
 * passed on.
 */
package com.melmerix.michat.view;

import android.view.View;

/**
 * The password row's background follows its focus.
 */
class PasswordFocusListener implements View.OnFocusChangeListener {

	final AccountView accountView;

	PasswordFocusListener(AccountView accountView) {
		this.accountView = accountView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		accountView.setPWLayoutBackground(hasFocus);
	}
}
