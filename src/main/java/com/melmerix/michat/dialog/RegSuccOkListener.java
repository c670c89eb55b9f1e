/*
 * OK handler for the success dialog, matching its dismiss button: dismisses, then calls onDestroy
 * on the fragment tagged "dialog".
 */
package com.melmerix.michat.dialog;

import android.content.DialogInterface;

class RegSuccOkListener implements DialogInterface.OnClickListener {
	final RegSuccDialog owner;	
	
	RegSuccOkListener(RegSuccDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
		owner.getActivity().getSupportFragmentManager().findFragmentByTag("dialog").onDestroy();
	}
}
