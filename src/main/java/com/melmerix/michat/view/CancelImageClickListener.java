/*
 * Delegates to the shared action bar, whose dismissContextual does the actual work of leaving the
 * mode.
 */
package com.melmerix.michat.view;

import android.view.View;

/**
 * The cancel icon of the contextual mode leaves it.
 */
class CancelImageClickListener implements View.OnClickListener {
	final ComActionBar actionBar;

	CancelImageClickListener(ComActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(View v) {
		actionBar.dismissContextual();
	}
}
