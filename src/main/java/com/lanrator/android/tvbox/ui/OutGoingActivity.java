/*
 * Places an outgoing call to the mobile number passed in the intent. onCreate requests the peer's
 * meeting data; when request 1025 succeeds, onTaskResult stores it and starts the PeerSocketTask
 * with the peer number. OutGoingMeetingReceiver is registered in onCreate and removed in
 * onDestroy. It opens TVBoxActivity when the peer's response arrives and hangs up when the peer
 * goes offline. Hanging up, from the button or the receiver, cancels the call task and finishes
 * the screen.
 */
package com.lanrator.android.tvbox.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melmerix.michat.R;
import com.melmerix.michat.activity.BaseActivity;
import com.melmerix.michat.chat.ShareInfo;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.net.meeting.peer.PeerSocketTask;
import com.melmerix.michat.view.CallInfoView;
import com.melmerix.michat.view.CallOperationView;
import com.manager.task.core.TaskCallback;
import com.manager.task.core.TaskResult;

public class OutGoingActivity extends BaseActivity implements TaskCallback {

	//呼叫对方的会议资料
	ShareInfo meetingInfo;
	/**
	 * Created together with the activity; execute is called from onTaskResult and cancel from
	 * onClickHangup.
	 */
	PeerSocketTask callTask = new PeerSocketTask();
	CallOperationView callOperationView;
	private CallInfoView callInfoView;
	private String mobile;

	private OutGoingMeetingReceiver hangupReceiver;

	//TVbox主动呼叫他人界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_out_going);
		//获取传递过来的对方手机号
		mobile = this.getIntent().getExtras().getString("mobile");
		// An empty or missing mobile skips the peer request, so the call task is not started, but
		// the screen still opens and registers its receiver.
		if(!TextUtils.isEmpty(mobile)){
			// 申请会议资料
			TaskLauncher.requestPeer(mobile, this);
		}
		initViews();
		afterInit();
		// Paired with the unregister in onDestroy; onCreate always reaches this line, so onDestroy
		// has a receiver to remove.
		registerHangupReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(hangupReceiver);
	}

	protected void afterInit() {
	}
	protected void initViews() {
		 // 真正的call 界面
	    callOperationView = (CallOperationView) findViewById(R.id.calloperationview);
	    callOperationView.setIncomingVisible(false);
	    callInfoView = (CallInfoView) findViewById(R.id.tvbox_friend_callinfoview);
		  //TVbox呼叫他人界面，这里是拨打电话界面，这里只有一个挂机的选项
		callOperationView.setOnClickListener(new OutGoingClickListener(this));
		// Shows the raw mobile number from the intent as the friend name.
		callInfoView.setFriendName(mobile);
	}

	
	public void onClickHangup(View v){
		//挂断拨打的电话
		callTask.cancel(true);
		finish();
	}
	
	//TaskLauncher返回的callback
	@Override
	public void onTaskResult(int requestCode, TaskResult result) {
		//请求失败时只交给父类处理
		if (result.getStatus() != 0) {
			super.onTaskResult(requestCode, result);
			return;
		}
		//根据对应请求的命令，做对应的操作
		super.onTaskResult(requestCode, result);
		// Only the peer request (1025) is acted on. Its data becomes meetingInfo, and the peer
		// number in peerNo is handed to the call task.
		switch (requestCode) {
		case 1025:
			meetingInfo = (ShareInfo) result.getData();
			//呼叫电话
			callTask.execute(meetingInfo.peerNo);
			break;
		}
	}

	private void registerHangupReceiver() {
		hangupReceiver = new OutGoingMeetingReceiver(this);
		IntentFilter filter = new IntentFilter();
		// 打电话角色在连接打开后同意对方操作指令的返回
		filter.addAction("com.android.michat.meeting.reponse");
		// 对方取消的挂断
		filter.addAction("com.android.michat.meeting.peeroffline");
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 (TIRAMISU), registering for app broadcasts needs an export flag;
			// RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver.
			registerReceiver(hangupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(hangupReceiver, filter);
		}
	}

	
	 /**
	  * Finishes this call screen before starting TVBoxActivity, so back navigation from
	  * TVBoxActivity does not return to it.
	  */
	 public void openTVBox() {
       	finish();
		Intent intent = new Intent(context, TVBoxActivity.class);
		intent.setData(Uri.parse("liveuc:srvip=conference.example&username=test&"
				+ "AnonymousUser=1&RoomID=12512&ClassPwd=CLASS_PASSWORD&serverutf8=1&supportp2p=1"));
		startActivity(intent);
    }
	
}
