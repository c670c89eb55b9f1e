/*
 * Shares the action bar it was built for and reads that bar's context and keyboard helper.
 */
package com.melmerix.michat.view;

import android.app.Activity;
import android.view.View;

/**
 * Default back arrow: hides the keyboard and closes the screen.
 */
class BackClickListener implements View.OnClickListener {
	final ComActionBar actionBar;

	BackClickListener(ComActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(View v) {
		actionBar.hideKeyboard();
		// Only an Activity can be finished; with any other context the keyboard closes and the
		// screen stays.
		if (actionBar.context instanceof Activity) {
			((Activity) actionBar.context).finish();
		}
	}
}
