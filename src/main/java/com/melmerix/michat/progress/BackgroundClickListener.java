/*
 * Closes the progress dialog on a click and leaves the task running, unlike the cancel button. The
 * stored handler is not used here.
 */
package com.melmerix.michat.progress;

import android.content.DialogInterface;

class BackgroundClickListener implements
		android.content.DialogInterface.OnClickListener {

	final ProgressTaskHandler taskHandler;

	BackgroundClickListener(ProgressTaskHandler taskHandler) {
		this.taskHandler = taskHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
