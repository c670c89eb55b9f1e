/*
 * Handles the wait dialog's dismiss button; unlike OK, it does not destroy any tagged fragment.
 */
package com.melmerix.michat.dialog;

import android.view.View;

class SmsWaitDismissListener implements View.OnClickListener {
	final SmsWaitDialog owner;

	SmsWaitDismissListener(SmsWaitDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
	

}
