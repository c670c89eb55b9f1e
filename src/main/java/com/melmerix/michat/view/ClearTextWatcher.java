/*
 * Toggles the clear icon of the field it watches; only onTextChanged does anything.
 */
package com.melmerix.michat.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear icon while the focused field holds text.
 */
class ClearTextWatcher implements TextWatcher {
	final ClearableEditText editText;

	ClearTextWatcher(ClearableEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Recomputed on every edit: typing into an empty focused field shows the icon, and
		// deleting the last character hides it. Edits while unfocused hide it.
		editText.setClearButtonVisible(editText.isFocused() && s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
