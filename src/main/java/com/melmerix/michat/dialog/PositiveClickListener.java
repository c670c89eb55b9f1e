package com.melmerix.michat.dialog;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialog owner;

	PositiveClickListener(ConfirmDialog owner) {
		this.owner = owner;
	}
 @Override
 public void onClick(DialogInterface dialog, int which) {
	 // Dismisses first, then passes the content view to the optional listener.
	 owner.dialog.dismiss();
	 if (owner.positiveListener != null) {
		 owner.positiveListener.onClick(owner.contentView);
	 }
     }
}
