/*
 * Callback that makes ChoiceContactsActivity recompute its check state whenever a result arrives,
 * whatever the success flag says.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.view.BooleanCallback;

class ChoiceContactsSelectListener implements BooleanCallback {

	final ChoiceContactsActivity activity;

	ChoiceContactsSelectListener(ChoiceContactsActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onResult(boolean success) {
		activity.updateCheckState();
	}

}
