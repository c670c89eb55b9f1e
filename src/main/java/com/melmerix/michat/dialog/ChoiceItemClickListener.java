/*
 * Handles taps on the contact menu built for a record without a senderId: the position goes
 * straight to performAction, then the dialog is dismissed.
 */
package com.melmerix.michat.dialog;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
	final ContactMenuDialog owner;

	ChoiceItemClickListener(ContactMenuDialog owner) {
		this.owner = owner;
	}
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {     
	  	owner.performAction(pos);
	  	owner.dialog.dismiss();
      }
}
