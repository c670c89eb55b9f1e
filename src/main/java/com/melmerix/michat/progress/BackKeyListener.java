/*
 * Makes the Back key close the progress dialog and cancel its task. Any other key returns false,
 * so the dialog handles it as usual.
 */
package com.melmerix.michat.progress;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements android.content.DialogInterface.OnKeyListener {

	final ProgressTaskHandler taskHandler;
	
	BackKeyListener(ProgressTaskHandler taskHandler) {
		this.taskHandler = taskHandler;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {

		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			taskHandler.cancelTask();
			handled = true;
		}
		return handled;
	}
}
