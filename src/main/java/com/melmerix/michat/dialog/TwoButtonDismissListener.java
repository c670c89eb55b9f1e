/*
 * Handles the dismiss button in the layout; closes the dialog and skips both optional listeners.
 */
package com.melmerix.michat.dialog;

import android.view.View;

class TwoButtonDismissListener implements View.OnClickListener {
	final TwoButtonDialog owner;

	TwoButtonDismissListener(TwoButtonDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
	

}
