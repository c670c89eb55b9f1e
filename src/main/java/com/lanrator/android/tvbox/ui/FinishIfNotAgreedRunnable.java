/*
 * Closes TVBoxActivity when run, unless the call view already reports the call as started.
 */
package com.lanrator.android.tvbox.ui;

class FinishIfNotAgreedRunnable implements Runnable {
	final TVBoxActivity activity;

	FinishIfNotAgreedRunnable(TVBoxActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		// 已经连接上了，就不再取消
		if (!activity.callOperationView.started) {
			activity.finish();
		}
	}
}
