/*
 * Handles ConfirmDialog's negative button. It dismisses the dialog first and then, if
 * negativeListener is set, calls it with the dialog's contentView as the view.
 */
package com.melmerix.michat.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialog owner;

	NegativeClickListener(ConfirmDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
             owner.dialog.dismiss();	
             if (owner.negativeListener != null){
            	 owner.negativeListener.onClick(owner.contentView);
             }
        }
    }
