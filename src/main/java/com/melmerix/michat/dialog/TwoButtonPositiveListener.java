/*
 * OK handler: dismisses first, then calls positiveListener with contentView when it is not null.
 */
package com.melmerix.michat.dialog;

import android.content.DialogInterface;

class TwoButtonPositiveListener implements DialogInterface.OnClickListener {
	final TwoButtonDialog owner;

	TwoButtonPositiveListener(TwoButtonDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
		if (owner.positiveListener != null) {
			owner.positiveListener.onClick(owner.contentView);
		}
	}
}
