/*
 * Cancel handler: dismisses, then passes contentView to negativeListener if one was set, so
 * callers get a View argument.
 */
package com.melmerix.michat.dialog;

import android.content.DialogInterface;

class TwoButtonNegativeListener implements DialogInterface.OnClickListener {
	final TwoButtonDialog owner;

	TwoButtonNegativeListener(TwoButtonDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
		if (owner.negativeListener != null) {
			owner.negativeListener.onClick(owner.contentView);
		}
	}
}
