package com.melmerix.michat.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the number typed on the register screen; the number is checked when the field loses
 * focus (RegisterAccountFocusListener) and on register, so typing itself changes nothing.
 */
class RegisterTextWatcher implements TextWatcher {
	final RegisterActivity activity;

	RegisterTextWatcher(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
