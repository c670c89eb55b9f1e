/*
 * Row-click listener for the two-row list: hands the position to the dialog's handleSelection,
 * then dismisses the dialog.
 */
package com.melmerix.michat.dialog;

import android.view.View;
import android.widget.AdapterView;

class CellNumberCodeItemListener implements AdapterView.OnItemClickListener {
	final CellNumberChoiceDialog owner;

	CellNumberCodeItemListener(CellNumberChoiceDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.handleSelection(position);
		owner.dialog.dismiss();
	}
}
