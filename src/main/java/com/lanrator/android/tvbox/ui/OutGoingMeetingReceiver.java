/*
 * Receives, for OutGoingActivity, the two broadcasts it is registered for. A meeting response
 * copies the room id and password into the activity's meetingInfo, opens TVBoxActivity and shows
 * the call layout. Peer offline goes through onClickHangup, which cancels the call task and
 * finishes the activity.
 */
package com.lanrator.android.tvbox.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmerix.michat.chat.ShareInfo;

/**
 * 呼叫方的会议状态广播接收器
 */
public class OutGoingMeetingReceiver extends BroadcastReceiver {
    final OutGoingActivity activity;

    public OutGoingMeetingReceiver(OutGoingActivity act){
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.android.michat.meeting.reponse".equals(action)) {
            //TVbox呼叫方收到被呼叫方已同意    
        	ShareInfo meeting = (ShareInfo) intent.getSerializableExtra("meeting");
            // meetingInfo is set only after request 1025 succeeds. A response that arrives before
            // that finds it null.
            activity.meetingInfo.roomId = meeting.roomId;
            activity.meetingInfo.roomPassword = meeting.roomPassword;
            //打开详细的TVbox界面
            activity.openTVBox();
            activity.callOperationView.setCallLayoutVisible(true);
        } else if ("com.android.michat.meeting.peeroffline".equals(action)) {
            //对方离线，挂断
            activity.onClickHangup(null);
        }
    }

}
