package com.melmerix.michat.dialog;

import android.content.DialogInterface;

import com.melmerix.michat.app.MichatApplication;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final LogoutDialog owner;

	LogoutConfirmListener(LogoutDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
		
		// When receiveLogoutMsg is set, the push service is left running; the activity is finished either
		// way.
		if (!MichatApplication.receiveLogoutMsg) {
			owner.stopPushService();
		}
		owner.getActivity().finish();
	}
}
