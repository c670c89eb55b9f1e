/*
 * Turns call broadcasts into TVBoxActivity updates. A meeting response carries a ShareInfo whose
 * status selects the action: accept, cancel, busy, timeout and the video request steps each update
 * the call view, camera or meeting client, or leave the call. The codes match those the click
 * listeners send, so a 41, 43 or 44 sent by one side is handled here on the other.
 */
package com.lanrator.android.tvbox.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.chat.ShareInfo;
import com.melmerix.michat.view.MessageToast;
import com.melmerix.util.Logger;

/**
 * Maps meeting response codes (status), peer offline and Home key broadcasts onto
 * TVBoxActivity. checkNetworkAndExit runs after every broadcast except an ignored cancel for
 * another meeting.
 */
public class TVBoxCallStateReceiver extends BroadcastReceiver {
	final TVBoxActivity activity;

	public TVBoxCallStateReceiver(TVBoxActivity act) {
		activity = act;
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if ("com.android.michat.meeting.reponse".equals(action)) {
			
			// The extra must hold a ShareInfo; the switch always reads its status, and for some
			// codes also its room or meeting fields.
			ShareInfo meeting = (ShareInfo) intent.getSerializableExtra("meeting");
			Logger.debug("dev ------- onBroadcast Receive  state: " + meeting.status);
			switch (meeting.status) {
			case 11:
				// 重置定时器
				activity.cancelTimeouts();
                // 对方同意，加入会议
                activity.meetingInfo.roomId = meeting.roomId;
                activity.meetingInfo.roomPassword = meeting.roomPassword;
                // Runs only after both room fields from the broadcast are copied into meetingInfo;
                // the same value 6 is then given to the cancel button and the tip.
                activity.joinMeeting();
                activity.callOperationView.setCancelButtonState(6);
                activity.callInfoView.setTipByState(6);
				break;

			case 12:
				//进入挂机状态，然后返回
				activity.callInfoView.setTip(activity.getString(R.string.net_call_tip_other_netcalling));
				activity.returnToMain();
				break;

			case 10:
				//主叫方取消，挂机
				 String meetingID = meeting.meetingId;
				 // A cancel whose meeting id is null, or equal to meetingInfo.meetingId, counts as
				 // this call; only a different non-null id is ignored.
				 Logger.debug("dev ------- MichatPreference.STATUS_CANCEL  meetingID: " + meetingID);
				// 不是当前会议的取消，直接忽略
				if (meetingID != null && !meetingID.equals(activity.meetingInfo.meetingId)) {
					return;
				}
				activity.cancelTimeouts();
				 activity.returnToMain();
				break;

			// Codes 2 and 30 change nothing here but still fall through to checkNetworkAndExit
			// below.
			case 2:
			case 30:
				// 不处理
				
				break;

			// 21 is also the code TVBoxClickListener sends when the incoming side hangs up; both
			// 21 and 31 leave through returnToMain without setting a tip.
			case 21:
			case 31:
				activity.returnToMain();
				break;
				
			// 13 is the code CallTimeoutRunnable sends before finishing its own activity; on this
			// side only the tip and a toast change, and the activity stays open.
			case 13:
				//电话超时
				// 通话提示界面显示没有人接听
				Logger.info("dev----Mode : 拨打超时，无人接听  comingCall: " + activity.incomingMode);
				activity.callInfoView.setTip(activity.getString(R.string.net_call_tip_no_answer));
				MessageToast.makeText(activity.context, activity.getString(R.string.net_call_tip_no_answer), Toast.LENGTH_SHORT).show();
				
				break;
				
			case 32:
				//提示不支持 TVBox 
				activity.callInfoView.setTip(activity.getString(R.string.net_call_tip_other_no_support));
				break;
				
			// 14 is the code InComingActivity sends on reject; this side shows busy in both the
			// tip and a toast but does not leave the call.
			case 14:
				//提示对方忙
				activity.callInfoView.setTip(activity.getString(R.string.net_call_tip_other_netcalling));
				MessageToast.makeText(activity.context, activity.getString(R.string.net_call_busy), Toast.LENGTH_SHORT).show();
				break;

			// 41 is what TVBoxClickListener sends from the switch button to ask for video. Once
			// alreadyAgreeVideo is set, a repeated 41 only shows the camera control again, without
			// asking.
			case 41:
				activity.callInfoView.hideCloseCamera(true);
				if (!activity.alreadyAgreeVideo) {
					// 显示是否同意视频通话对话框
					activity.showDialog(1);
				}
				break;

			case 42:
				// 对方停止视频
				activity.callInfoView.hideCloseCamera(false);
				if (activity.alreadyAgreeVideo) {
					// 已在视频中，切回语音
					activity.startAudioCall();
					MessageToast.makeText(activity.context, activity.getString(R.string.net_call_tip_other_close), Toast.LENGTH_SHORT)
							.show();
				} else {
					MessageToast.makeText(activity.context, activity.getString(R.string.net_call_tip_other_stop_ask), Toast.LENGTH_SHORT).show();
					// 关闭询问对话框
					if (activity.askCallDialog != null && activity.askCallDialog.isShowing()) {
						activity.askCallDialog.dismiss();
					}
					
				}
				// Cleared after whichever branch above has read the flag, to choose between
				// falling back to audio and closing the ask dialog.
				activity.alreadyAgreeVideo = false;
				break;

			// 43 is the code AgreeVideoClickListener sends. Setting the flag here makes a later 41
			// skip the ask dialog and a later 42 fall back to audio.
			case 43:
				// 对方同意视频
				activity.alreadyAgreeVideo = true;
				activity.callInfoView.hideCloseCamera(true);
				activity.cameraPreview.enablePreview();
				//开启摄像头采集
				activity.cameraPreview.startVideoCompress();
				//开始视频
				activity.meetingClient.openNextVideo();
				//显示视频布局
				activity.fullscreenVideoLayout.setVisibility(View.VISIBLE);
				activity.videoLayout.setBackgroundDrawable(null);
				activity.videoTipView.setVisibility(View.GONE);
				break;

			// 44 is the code RefuseVideoClickListener sends. Setting call mode 2 means the next
			// press of the 903 switch button takes its else branch and sends 41 again.
			case 44:
				activity.callInfoView.hideCloseCamera(false);
				//提示对方拒绝了
				MessageToast.makeText(activity.context, activity.getString(R.string.ask_video_refuse), Toast.LENGTH_SHORT).show();
				// 停止摄像头
				if (activity.cameraPreview != null) {
					activity.cameraPreview.stopVideoCompress();
				}
				//切换到语音
				activity.callOperationView.setCallMode(2);
				activity.switchToAudioMode();
				activity.alreadyAgreeVideo = false;
				break;
				
			// Any status not listed above finishes the activity directly, after a tip and a toast,
			// instead of going through returnToMain.
			default:
				// 先显示默认提示，然后返回
				activity.callInfoView.setTip(activity.getString(R.string.net_call_tip_other_netcalling));
				MessageToast.makeText(activity.context, activity.getString(R.string.net_call_tip_default), Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			}
		} else if ("com.android.michat.meeting.peeroffline".equals(action)) {
			Logger.debug("dev ------- MichatPreference.MICHAT_MEETING_PEER_OFFLINE--");
			activity.finish();
			
		}else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // The reason extra may be missing; only "homekey" acts, by posting a notification
            // whose intent reopens TVBoxActivity.
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                Logger.info("dev----------home reason: " + reason);
                if (reason.equals("homekey")) {
                    //点击home键
                    Intent call = new Intent(activity.context, TVBoxActivity.class);
                    activity.showCallNotification(activity.getString(R.string.net_call_tip_videoing), call);

                } else if (reason.equals("recentapps")) {
                    //最近任务键
                }
            }
        }
		activity.checkNetworkAndExit();
	}

}
