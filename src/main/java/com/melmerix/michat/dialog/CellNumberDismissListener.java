/*
 * Click listener for the layout's dismiss button; closes the owning dialog without reporting any
 * selection.
 */
package com.melmerix.michat.dialog;

import android.view.View;

class CellNumberDismissListener implements View.OnClickListener {
	final CellNumberChoiceDialog owner;

	CellNumberDismissListener(CellNumberChoiceDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
