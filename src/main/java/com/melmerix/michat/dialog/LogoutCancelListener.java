/*
 * Negative-button handler for the logout dialog; dismisses it and leaves the push service and
 * activity untouched.
 */
package com.melmerix.michat.dialog;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
	final LogoutDialog owner;

	LogoutCancelListener(LogoutDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
	}
}
