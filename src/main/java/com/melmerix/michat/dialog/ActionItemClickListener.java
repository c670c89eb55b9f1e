/*
 * Sends a tap on the contact menu's full action list to the owning dialog's dispatchItemClick with
 * the tapped position, then dismisses the dialog.
 */
package com.melmerix.michat.dialog;

import android.view.View;
import android.widget.AdapterView;

class ActionItemClickListener implements AdapterView.OnItemClickListener {
	final ContactMenuDialog owner;

	ActionItemClickListener(ContactMenuDialog owner) {
		this.owner = owner;
	}
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {   
	  	owner.dispatchItemClick(pos);
	  	owner.dialog.dismiss();
      }
}
