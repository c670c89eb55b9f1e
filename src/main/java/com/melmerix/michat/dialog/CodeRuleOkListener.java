/*
 * Handles the rule dialog's OK button by dismissing the owning dialog, with no other effect.
 */
package com.melmerix.michat.dialog;

import android.content.DialogInterface;

class CodeRuleOkListener implements DialogInterface.OnClickListener {
	final CodeRuleDialog owner;

	CodeRuleOkListener(CodeRuleDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialog.dismiss();
	}
}
