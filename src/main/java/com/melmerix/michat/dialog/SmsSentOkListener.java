/*
 * OK handler for SmsWaitDialog: dismisses it, then calls onDestroy on the fragment tagged
 * "smssent", which must be registered.
 */
package com.melmerix.michat.dialog;

import android.content.DialogInterface;

class SmsSentOkListener implements DialogInterface.OnClickListener {
	final SmsWaitDialog owner;

	SmsSentOkListener(SmsWaitDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
		owner.getActivity().getSupportFragmentManager().findFragmentByTag("smssent").onDestroy();
	}
}
