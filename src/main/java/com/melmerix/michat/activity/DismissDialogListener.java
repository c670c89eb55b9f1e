/*
 * Click handler that closes BaseActivity's alertDialog, which must hold a dialog by the time of
 * the click.
 */
package com.melmerix.michat.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	   final BaseActivity activity;

	    DismissDialogListener(BaseActivity baseActivity) {
	        this.activity = baseActivity;
	    }

	    @Override
	    public void onClick(View view) {
	        this.activity.alertDialog.dismiss();
	    }
	}
