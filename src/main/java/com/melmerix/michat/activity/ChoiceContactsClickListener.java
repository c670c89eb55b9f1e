/*
 * Handles clicks in ChoiceContactsActivity by the Integer tag on the clicked view. One tag closes
 * the screen, three switch the view pager to pages 0, 1 and 2, and one returns the selected
 * contacts to the caller.
 */
package com.melmerix.michat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class ChoiceContactsClickListener implements View.OnClickListener {

	final ChoiceContactsActivity activity;

	ChoiceContactsClickListener(ChoiceContactsActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// The tag must be an Integer: a null tag fails when unboxed, another type fails at the
		// cast, and an unlisted value does nothing.
		switch ((Integer) view.getTag()) {
		case 200:
	        activity.finish();
	        break;
		case 315:
	        activity.viewPager.setCurrentItem(0);
	        break;
		case 219:
	        activity.viewPager.setCurrentItem(1);
	        break;
		case 205:
	        activity.viewPager.setCurrentItem(2);
	        break;
		case 210:
			// Returns the selected contacts under "list" with RESULT_OK, so the
			// list must be serializable at runtime.
			intent = new Intent();
	        intent.putExtra("list", ((Serializable)activity.getSelectedContacts()));
	        activity.setResult(Activity.RESULT_OK, intent);
	        activity.finish();
	        break;
		}
	}

}
