/*
 * Positive-button handler for RecordDeleteDialog's type 318: dismisses, then reports RESULT_OK
 * with no data to the target fragment under its request code.
 */
package com.melmerix.michat.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class MessageDeleteOkListener implements DialogInterface.OnClickListener {
	final RecordDeleteDialog owner;

	MessageDeleteOkListener(RecordDeleteDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
		owner.getTargetFragment().onActivityResult(owner.getTargetRequestCode(), Activity.RESULT_OK, null);
	}
}
