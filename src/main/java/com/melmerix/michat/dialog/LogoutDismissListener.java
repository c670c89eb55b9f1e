/*
 * Handles the logout layout's dismiss button by closing the dialog only.
 */
package com.melmerix.michat.dialog;

import android.view.View;

class LogoutDismissListener implements View.OnClickListener {
	final LogoutDialog owner;

	LogoutDismissListener(LogoutDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
	

}
