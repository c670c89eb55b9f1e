/*
 * Shows the crash toast on its own thread, which needs a prepared Looper. loop() then blocks this
 * thread until the process ends.
 */
package com.melmerix.util;

import android.os.Looper;
import android.widget.Toast;

import com.melmerix.michat.R;

class CrashToastThread extends Thread {
	final CrashHandler handler;

	CrashToastThread(final CrashHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.context, R.string.crash_hint, Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
