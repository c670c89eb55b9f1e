/*
 * Dismiss-button handler: closes the dialog, then calls onDestroy on the fragment tagged "dialog",
 * which must be registered.
 */
package com.melmerix.michat.dialog;

import android.view.View;

class RegSuccActionListener implements View.OnClickListener {
	final RegSuccDialog owner;
	
	RegSuccActionListener(RegSuccDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		owner.getActivity().getSupportFragmentManager().findFragmentByTag("dialog").onDestroy();
	}
	
}
