/*
 * Click listener for the rule dialog's dismiss button; it only dismisses the owning dialog.
 */
package com.melmerix.michat.dialog;

import android.view.View;

class CodeRuleDismissListener implements View.OnClickListener {
	final CodeRuleDialog owner;

	CodeRuleDismissListener(CodeRuleDialog dlg) {
		owner = dlg;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
	

}
