/*
 * Forwards a check-box toggle in ChoiceContactsActivity to the current tab's list view, turning
 * its multi-select on or off, and shows the new state in the action bar.
 */
package com.melmerix.michat.activity;

import android.widget.CompoundButton;

class ChoiceContactsCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ChoiceContactsActivity activity;

	ChoiceContactsCheckListener(ChoiceContactsActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		// A tab index other than 0, 1 or 2 changes no view, but the action bar below is still
		// updated.
		switch (activity.currentTab) {
		case 0:
	        activity.phoneContactsView.setMultiSelect(checked);
	        break;
		case 1:
	        activity.friendContactsView.setMultiSelect(checked);
	        break;
		case 2:
	        activity.chatLogView.setMultiSelect(checked);
	        break;
		}

		activity.actionBar.setChoiceStatus(checked);
	}

}
