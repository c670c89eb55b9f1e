/*
 * Row-click listener for the one-row list; like the two-row listener, it passes the position to
 * handleSelection before dismissing the dialog.
 */
package com.melmerix.michat.dialog;

import android.view.View;
import android.widget.AdapterView;

class CellNumberPhoneItemListener implements AdapterView.OnItemClickListener {
	final CellNumberChoiceDialog owner;

	CellNumberPhoneItemListener(CellNumberChoiceDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.handleSelection(position);
		owner.dialog.dismiss();
	}
	

}
