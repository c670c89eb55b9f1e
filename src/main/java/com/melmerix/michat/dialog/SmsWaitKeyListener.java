/*
 * Key listener for the wait dialog: returning true for Back consumes the key so the dialog stays
 * open; other keys pass through.
 */
package com.melmerix.michat.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SmsWaitKeyListener implements DialogInterface.OnKeyListener {
	final SmsWaitDialog owner;

	SmsWaitKeyListener(SmsWaitDialog dlg) {
		owner = dlg;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		
		return false;
	}
}
