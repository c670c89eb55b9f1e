/*
 * Ignores taps on the contact menu's list for the support entry, and leaves the dialog open.
 */
package com.melmerix.michat.dialog;

import android.view.View;
import android.widget.AdapterView;

class NoOpItemClickListener implements AdapterView.OnItemClickListener {
	final ContactMenuDialog owner;

	NoOpItemClickListener(ContactMenuDialog owner) {
		this.owner = owner;
	}
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
  	  // DO NOTHING
      }
}
