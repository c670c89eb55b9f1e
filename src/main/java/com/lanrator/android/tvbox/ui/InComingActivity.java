/*
 * Shows an incoming call screen built from the intent extras and lets the user accept or reject
 * it. Button clicks arrive through InComingClickListener. Accepting asks the server to respond to
 * the meeting with code 11, and the TaskCallback result for request 1022 fills the room fields and
 * opens TVBoxActivity. Rejecting sends code 14 to the peer through the push service.
 */
package com.lanrator.android.tvbox.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.melmerix.michat.R;
import com.melmerix.michat.activity.BaseActivity;
import com.melmerix.michat.chat.ShareInfo;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.service.MiChatPushService;
import com.melmerix.michat.view.CallInfoView;
import com.melmerix.michat.view.CallOperationView;
import com.manager.task.core.TaskCallback;
import com.manager.task.core.TaskResult;

public class InComingActivity extends BaseActivity implements TaskCallback {

	  private ShareInfo meetingInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_in_coming);
		meetingInfo = new ShareInfo();
		// The ShareInfo fields take the meeting id, the peer mobile
		// and the peer number. The intent must carry extras, or getExtras() returns null
		// here.
		meetingInfo.meetingId = getIntent().getExtras().getString("meeting_id");
		meetingInfo.peerMobile = getIntent().getExtras().getString("meeting_peer_mobile");
		meetingInfo.peerNo = getIntent().getExtras().getInt("meeting_peerno");
		//初始化控件
		initViews();
		afterInit();
	}

	/**
	 * Does not open TVBoxActivity itself. The result comes back later in onTaskResult, because
	 * this activity is passed as the callback.
	 */
	public void onClickAgree(View v) {
		 // 同意后进入TVbox界面
		TaskLauncher.respondMeeting(meetingInfo.meetingId, 11, this);
	}

	public void onClickReject(View v){
		  // If sendPacket returns false, finish is skipped and the incoming screen stays open.
		  if (MiChatPushService.sendPacket(meetingInfo.meetingId, meetingInfo.peerNo, 14)) {
	            finish();
	        }
	}

	private CallOperationView callOperationView;
	private CallInfoView callInfoView;
	protected void initViews() {
		
		  // 真正的call 界面
	    callOperationView = (CallOperationView) findViewById(R.id.calloperationview);
	    // Passing true selects the incoming layout of the shared CallOperationView;
	    // OutGoingActivity passes false.
	    callOperationView.setIncomingVisible(true);
	    callInfoView = (CallInfoView) findViewById(R.id.tvbox_friend_callinfoview);
		  //TVbox被呼叫界面，这里是来电界面的按钮
		callOperationView.setOnClickListener(new InComingClickListener(this));
		// Reads meetingInfo.peerMobile, so onCreate fills meetingInfo from the extras before
		// calling initViews.
		callInfoView.setFriendName(meetingInfo.peerMobile);
	}

	protected void afterInit() {
	
	}
	
	@Override
	public void onTaskResult(int requestCode, TaskResult result) {
		super.onTaskResult(requestCode, result);
		// The base class has already seen the result, so a non-zero code only skips the handling
		// below.
		if (result.getCode() != 0)
			return;
		switch (requestCode) {
		//同意打开TVboxActivity
		case 1022:
			// The result data must be a ShareInfo. Only roomPassword and roomId are copied, so meetingId
			// and peerNo keep the values from the intent.
			ShareInfo info = (ShareInfo) result.getData();
			meetingInfo.roomPassword = info.roomPassword;
			meetingInfo.roomId = info.roomId;
			// openTVBox finishes this activity before starting TVBoxActivity, so the view update
			// on the next line runs on an activity that is finishing.
			openTVBox();
			callOperationView.setCallLayoutVisible(true);
			break;
		}
	}
	
	public void openTVBox() {
		finish();
		Intent intent = new Intent(context, TVBoxActivity.class);
		intent.setData(Uri.parse("liveuc:srvip=conference.example&username=test&"
				+ "AnonymousUser=1&RoomID=12512&ClassPwd=CLASS_PASSWORD&serverutf8=1&supportp2p=1"));
		startActivity(intent);
	}
	
	
}
