/*
 * Positive-button handler for type 201: dismisses, then calls onDialogConfirmed with the dialog if
 * a callback was set.
 */
package com.melmerix.michat.dialog;

import android.content.DialogInterface;

class RecordDeleteOkListener implements DialogInterface.OnClickListener {
	final RecordDeleteDialog owner;	
	
	RecordDeleteOkListener(RecordDeleteDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
		if (owner.callback != null) {
			owner.callback.onDialogConfirmed(owner);
		}
	}
}
