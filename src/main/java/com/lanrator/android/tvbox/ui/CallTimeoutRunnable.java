/*
 * Runs when the call wait ends. If the call view has not started, it sends code 13 to the peer and
 * closes TVBoxActivity; otherwise it does nothing.
 */
package com.lanrator.android.tvbox.ui;

import com.melmerix.michat.service.MiChatPushService;

class CallTimeoutRunnable implements Runnable {
	final TVBoxActivity activity;

	CallTimeoutRunnable(TVBoxActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		// 还未接通时
		if (!activity.callOperationView.started) {
			// 发送超时通知，并结束当前界面
			MiChatPushService.sendPacket(activity.meetingInfo.meetingId, activity.meetingInfo.peerNo,
					13);
			activity.finish();
		}
	}
}
