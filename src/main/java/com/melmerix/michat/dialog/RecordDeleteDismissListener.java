/*
 * Click listener for the delete dialog's dismiss button; closes it without notifying the callback
 * or the target fragment.
 */
package com.melmerix.michat.dialog;

import android.view.View;

class RecordDeleteDismissListener implements View.OnClickListener {
	final RecordDeleteDialog owner;

	RecordDeleteDismissListener(RecordDeleteDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
	

}
