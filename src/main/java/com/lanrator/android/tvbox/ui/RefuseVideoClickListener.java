/*
 * Handles the refuse button of the video request dialog. It clears the agreed flag, sends code 44
 * to the peer and dismisses the dialog whether or not the send succeeded.
 */
package com.lanrator.android.tvbox.ui;

import android.view.View;

import com.melmerix.michat.service.MiChatPushService;

class RefuseVideoClickListener implements View.OnClickListener {
	final TVBoxActivity activity;

	RefuseVideoClickListener(TVBoxActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.alreadyAgreeVideo = false;
		// 发送拒绝码
		MiChatPushService.sendPacket(activity.meetingInfo.meetingId, activity.meetingInfo.peerNo,
				44);
		activity.askCallDialog.dismiss();
	}

}
