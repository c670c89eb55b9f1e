/*
 * The labelled field's middle layout switches between the focused and normal edit-text backgrounds
 * as its edit text gains or loses focus.
 */
package com.melmerix.michat.view;

import android.view.View;

import com.melmerix.michat.R;

/**
 * The labelled field's background follows the focus of its edit text.
 */
class EditTextFocusListener implements View.OnFocusChangeListener {

	final LabelEditText editText;

	EditTextFocusListener(LabelEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the middle layout changes, whatever view v the focus event came from.
		editText.middleLayout.setBackgroundResource(hasFocus ? R.drawable.bg_edittext_focused
				: R.drawable.bg_edittext_normal);
	}
}
