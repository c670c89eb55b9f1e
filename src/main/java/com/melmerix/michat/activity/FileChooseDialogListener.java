/*
 * Dialog button listener for FileChooseActivity whose only effect, for any button, is to dismiss
 * the dialog.
 */
package com.melmerix.michat.activity;

import android.content.DialogInterface;

class FileChooseDialogListener implements DialogInterface.OnClickListener {

	final FileChooseActivity activity;
	
	FileChooseDialogListener(FileChooseActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}

}
