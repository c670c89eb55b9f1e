/*
 * Closes the contact menu dialog when its dismiss button is tapped, and does nothing else.
 */
package com.melmerix.michat.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ContactMenuDialog owner;

	DismissClickListener(ContactMenuDialog owner) {
		this.owner = owner;
	}
  @Override
  public void onClick(View v) {
  	  owner.dialog.dismiss();
      }
}
