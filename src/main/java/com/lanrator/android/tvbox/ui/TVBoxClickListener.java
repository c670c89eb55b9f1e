/*
 * Dispatches each button of the TVBoxActivity call view by the view's Integer tag. It toggles
 * between audio and video by sending 42 or 41 to the peer. It also hangs up, opens settings,
 * switches the camera, forwards agree and reject, and toggles the microphone. Several branches
 * touch the activity's call view, camera preview and meeting client directly, so these must
 * already exist when a click arrives.
 */
package com.lanrator.android.tvbox.ui;

import android.annotation.SuppressLint;
import android.view.View;

import com.melmerix.michat.R;
import com.melmerix.michat.service.MiChatPushService;
import com.melmerix.util.Logger;

class TVBoxClickListener implements View.OnClickListener{
	final TVBoxActivity activity;
	TVBoxClickListener(TVBoxActivity act){
		activity = act;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch ((Integer) v.getTag()) {
		case 903: {
			// 切换语音或者视频转化,先判断状态，如果本地是音频就发送切换视频
			if (activity.callOperationView.getCallMode() == 1) {
				Logger.info("dev ---------- 切换到 语音");

				// 发送命令，然后切换到语音
				if (MiChatPushService.sendPacket(activity.meetingInfo.meetingId, activity.meetingInfo.peerNo,
						42)) {
					activity.startAudioCall();
				}
				// Cleared whether or not the 42 packet was sent.
				activity.alreadyAgreeVideo = false;
			} else {
				Logger.info("dev ---------- 切换到视频  mIsAlreadyAgreeVideo: " + activity.alreadyAgreeVideo);
				// 发送命令
				if (MiChatPushService.sendPacket(activity.meetingInfo.meetingId, activity.meetingInfo.peerNo,
						41)) {
					// 设置本地模式为视频
					activity.callOperationView.setCallMode(1);
					// 音频显示为视频
					activity.setVideoVisible(true);
					activity.callInfoView.showVideoView();
					activity.cameraPreview.enablePreview();
					// 视频布局提示语为请求中
					activity.videoTipView.setVisibility(View.VISIBLE);
					activity.videoTipView.setText(activity.getString(R.string.net_call_tip_asking_video));
					activity.callWidgetLayout.setBackgroundResource(R.color.net_call_bg);
				}
			}
			break;
		}
		case 904: {
			// incomingMode 1 sends 21 to the peer and closes at once; any other mode cancels the
			// outgoing call through onClickCancel.
			if (activity.incomingMode == 1) {
				MiChatPushService.sendPacket(activity.meetingInfo.meetingId, activity.meetingInfo.peerNo,
						21);
				activity.finish();
			} else {
				//挂断正在呼叫的电话
				activity.onClickCancel(null);
			}

			break;
		}
		case 907: {
			activity.showSettingDialog();
			break;
		}
		case 908: {
			// 切换摄像头
			activity.videoEncoder.cameraId = activity.cameraPreview.switchCamera();
			break;
		}
		case 906:
			activity.onClickAgree(v);
			break;

		case 905:
			activity.onClickReject(v);
			break;

		case 909:
			//静音
			if (activity.callOperationView.getAudioState() == 3) {
				activity.meetingClient.setMicEnabled(false);
				activity.callOperationView.setAudioState(4);
			} else {
				activity.meetingClient.setMicEnabled(true);
				activity.callOperationView.setAudioState(3);
			}
			break;

		default:
			break;
		}
	}
	
}
