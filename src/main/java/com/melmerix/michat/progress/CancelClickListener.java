/*
 * Handles the cancel button of a progress dialog: it closes the dialog and then asks the handler
 * to cancel its task.
 */
package com.melmerix.michat.progress;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final ProgressTaskHandler taskHandler;
	
	CancelClickListener(ProgressTaskHandler taskHandler) {
		this.taskHandler = taskHandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		taskHandler.cancelTask();
	}
}
