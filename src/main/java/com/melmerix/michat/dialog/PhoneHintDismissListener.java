/*
 * Click listener for the hint dialog's dismiss button; dismisses it without calling okListener.
 */
package com.melmerix.michat.dialog;

import android.view.View;

class PhoneHintDismissListener implements View.OnClickListener {
	final PhoneHintDialog owner;

	PhoneHintDismissListener(PhoneHintDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
	

}
