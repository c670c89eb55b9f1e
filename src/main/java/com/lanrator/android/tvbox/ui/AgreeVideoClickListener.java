/*
 * Handles the agree button of the video request dialog. It sends code 43 to the peer, and only if
 * that send succeeds does it mark video as agreed and start the video call. The dialog is
 * dismissed either way.
 */
package com.lanrator.android.tvbox.ui;

import android.view.View;

import com.melmerix.michat.service.MiChatPushService;

class AgreeVideoClickListener implements View.OnClickListener {
	final TVBoxActivity activity;

	AgreeVideoClickListener(TVBoxActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// 发同意视频命令给对方
		if (MiChatPushService.sendPacket(activity.meetingInfo.meetingId, activity.meetingInfo.peerNo,
				43)) {
			activity.alreadyAgreeVideo = true;
			activity.startVideoCall();
		}
		// 询问对话框消失
		activity.askCallDialog.dismiss();
	}

}
