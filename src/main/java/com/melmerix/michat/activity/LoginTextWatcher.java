package com.melmerix.michat.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A password filled in for one number does not carry over to another: editing the number clears
 * the password field.
 */
class LoginTextWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginTextWatcher(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (this.activity.accountView != null) {
			this.activity.accountView.setPassword("");
		}
	}
}
