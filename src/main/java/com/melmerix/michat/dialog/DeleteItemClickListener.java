/*
 * Handles the delete-only menu. Any tap, whatever its position, reports RESULT_OK with no data to
 * the dialog's target fragment under its target request code, then dismisses the dialog.
 */
package com.melmerix.michat.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class DeleteItemClickListener implements AdapterView.OnItemClickListener {
	final ContactMenuDialog owner;

	DeleteItemClickListener(ContactMenuDialog owner) {
		this.owner = owner;
	}
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {   
	  	owner.getTargetFragment().onActivityResult(owner.getTargetRequestCode(), Activity.RESULT_OK, null);
	  	owner.dialog.dismiss();
      }
}
