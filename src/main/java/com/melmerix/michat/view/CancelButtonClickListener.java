/*
 * Acts on the shared action bar: the search is hidden first, then the keyboard.
 */
package com.melmerix.michat.view;

import android.view.View;

/**
 * The search bar's cancel button closes the search and the keyboard.
 */
class CancelButtonClickListener implements View.OnClickListener {
	final ComActionBar actionBar;

	CancelButtonClickListener(ComActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(View v) {
		actionBar.hideSearch();
		actionBar.hideKeyboard();
	}
}
