/*
 * Runs one two-party net call screen, from ringing or dialing through the meeting room connection
 * to the call log entry. onCreate reads the launch intent in one of three ways (incoming extras,
 * outgoing extras, or a contact opened with the profile video MIME type), builds the views, starts
 * the MeetingClient and registers a broadcast receiver; the first two ways also get a 30 second
 * timeout. A task result of type 1022 supplies the room id and password that buildMeetingUrl puts
 * into the connection string for joinMeeting, and meeting events then reach handleMeetingCommand,
 * where a user list of two or more starts the timer, voice and video compression once per call.
 * meetingInfo is filled step by step and must be set before the meeting fetch and, for incoming
 * calls, before initViews. onDestroy cancels timeouts, stops the timer, releases the client and
 * camera, and logs a call record whose text depends on direction, connection and who cancelled.
 */
package com.lanrator.android.tvbox.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.activity.BaseActivity;
import com.melmerix.michat.activity.MainActivity;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ShareInfo;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.michat.service.MiChatPushService;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.net.meeting.peer.PeerSocketTask;
import com.melmerix.michat.view.AlertBuilder;
import com.melmerix.michat.view.CallInfoView;
import com.melmerix.michat.view.CallOperationView;
import com.melmerix.michat.view.MessageToast;
import com.melmerix.util.ContactUtils;
import com.melmerix.util.FileHelper;
import com.melmerix.util.Logger;
import com.melmerix.util.PhoneUtils;
import com.lanrator.android.capture.CaptureSurfaceView;
import com.lanrator.android.capture.MeetingClient;
import com.lanrator.android.capture.RoomInfo;
import com.lanrator.android.capture.UserInfo;
import com.lanrator.android.capture.UserList;
import com.lanrator.android.capture.UserListAdapter;
import com.lanrator.android.capture.VideoEncoder;
import com.lanrator.android.capture.VideoParams;
import com.lanrator.android.capture.VideoRenderer;
import com.lanrator.android.util.ResourceLookup;
import com.manager.task.core.TaskCallback;
import com.manager.task.core.TaskResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as click listener only for the send button and the settings dialog buttons, and as
 * TaskCallback so server task results arrive in onTaskResult.
 */
public class TVBoxActivity extends BaseActivity implements View.OnClickListener, TaskCallback {
	/**
	 * Created and started in onCreate; handleMeetingCommand reads its user list to decide when the
	 * call is connected, and releaseResources logs it out.
	 */
	public MeetingClient meetingClient = null;
	public TVBoxMessageHandler meetingListener = null;
	private TVBoxCallStateReceiver callReceiver;
	private ConnectivityManager connectivityManager;

	ShareInfo meetingInfo;// 对方信息
	public String userId = "";
	private String connectTime = "";// 通话时长

	/**
	 * Each timeout runnable is posted on its own handler; cancelTimeouts clears both at the start
	 * of onDestroy so neither fires after teardown has begun.
	 */
	private Handler incomingTimeoutHandler = new Handler();// 来通话问询超时处理Handler
	private Handler outgoingTimeoutHandler = new Handler();// 去通话超时处理Handler
	/**
	 * 30 * 1000 = 30000 ms, shared by the incoming ring timeout and the outgoing wait timeout.
	 */
	private int timeoutMillis = 30 * 1000;// 超时时间

	boolean ready = false;

	ViewGroup callWidgetLayout;
	FrameLayout videoLayout;
	LinearLayout fullscreenVideoLayout;
	private LinearLayout smallVideoLayout;
	TextView videoTipView;

	CallOperationView callOperationView;// 操作按钮view
	CallInfoView callInfoView;// 通话信息view

	/**
	 * Built in onCreate from the display size; initViews sizes the remote video SurfaceView from
	 * the full-screen one's innerWidth and innerHeight.
	 */
	public VideoSize fullScreenLayout;
	public VideoSize smallScreenLayout;

	/**
	 * Static, so the flag outlives this instance. releaseResources and userLogout reset it; if it
	 * stayed true, the next call would skip starting the timer, voice and video compression.
	 */
	private static Boolean videoStarted = false;
	/**
	 * These match the "reason" extra and its home-key and recent-apps values that the platform
	 * sends with ACTION_CLOSE_SYSTEM_DIALOGS, one of the actions registerCallReceiver subscribes
	 * to.
	 */
	final String closeDialogReasonKey = "reason";
	final String homeKeyReason = "homekey";
	final String recentAppsReason = "recentapps";
	Dialog askCallDialog;

	/**
	 * Executed with the peer number either at the end of onCreate or, for a call started from the
	 * address book, in the 1025 branch of onTaskResult; cancelled in onDestroy.
	 */
	PeerSocketTask fetchMeetingTask = new PeerSocketTask();

	/**
	 * Starts as incoming and is replaced in onCreate by the "in_coming" extra or set to outgoing
	 * for an address-book launch; onDestroy and onBackPressed read it later.
	 */
	int incomingMode = 1;

	/**
	 * peerName is the text shown in the video request dialog; peerPhone and peerDisplayName are
	 * only filled on outgoing paths, so the call record falls back to meetingInfo.peerMobile when
	 * peerPhone is empty.
	 */
	private String peerName = "";
	private String peerPhone = "";
	private String peerDisplayName = "";

	private boolean callCancelledByUser = false;// 是否是自己取消的通话
	// true once video is agreed by either side
	boolean alreadyAgreeVideo = false;

	public static String cachedText = "";
	public static int cachedCount = 0;
	private LayoutInflater layoutInflater = null;
	// /////////////////////////视频部分//////////////////////////////
	CaptureSurfaceView cameraPreview = null;
	VideoEncoder videoEncoder = null;
	private SurfaceView surfaceView = null;
	private VideoRenderer videoRenderer = null;

	private Button leftButton = null;
	private Button rightButton = null;
	private LinearLayout controlLayout = null;

	private ListView userListView = null;
	private TextView onlineCountView = null;
	private LinearLayout chatLayout = null;
	private WebView chatWebView = null;
	private EditText chatInput = null;
	private Button sendButton = null;
	private Boolean pendingFlag = false;

	private Spinner fpsSpinner = null;
	private Spinner sizeSpinner = null;
	private Spinner qualitySpinner = null;
	private Spinner flowSpinner = null;
	private Button defaultButton = null;
	private Button okButton = null;
	private Dialog settingDialog = null;
	private VideoParams videoParams;
	private View settingView;

	/**
	 * onClick parses the chosen entries back into numbers, so each entry must stay parseable:
	 * plain integers here, width*height for sizes, and a number followed by a space for flow.
	 */
	private String fpsOptions[] = { "5", "10", "15", "20", "25", "30" };
	/**
	 * Positions 0, 1 and 2 map to key-frame intervals 50, 70 and 90 in onClick; showSettingDialog
	 * maps intervals back to these positions.
	 */
	private String[] qualityOptions = { "低", "中", "高" };
	/**
	 * Fixed master list of sizes; setSupportedSizes builds sizeOptions from it, so the order here
	 * is the order the size spinner shows.
	 */
	private String allSizeOptions[] = { "160*120", "176*144", "320*240", "352*288", "640*480", "720*576", "800*480", "800*600", "960*720", "1280*720", "1920*1080" };
	/**
	 * Starts equal to the master list and is replaced by setSupportedSizes with only the sizes the
	 * camera reports; the size spinner and onClick both index this array, so they see the same
	 * entries.
	 */
	private String sizeOptions[] = { "160*120", "176*144", "320*240", "352*288", "640*480", "720*576", "800*480", "800*600", "960*720", "1280*720", "1920*1080" };
	/**
	 * Position 0 means no limit and becomes bitrate 0; any other entry is cut at its first space,
	 * so "256 kbps" gives 256.
	 */
	private String[] flowOptions = { "不限定", "32 kbps", "64 kbps", "128 kbps", "256 kbps", "384 kbps", "512 kbps", "768 kbps", "1024 Kbps" };


	private final int modeOutgoing = 0;
	private final int modeIncoming = 1;
	private final int defaultMode = 1;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the platform refuses window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// These flags wake the screen, keep it on and show the window over the keyguard, so a
		// ringing call is visible on an idle, locked device.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tvbox);

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		fullScreenLayout = new VideoSize(width, height, this, true);
		smallScreenLayout = new VideoSize(width, height, this);
		boolean fromAddressBook = false;

		// No MIME type means the app launched the screen with its own extras; the profile video
		// MIME type means it was opened from a contact entry.
		if (TextUtils.isEmpty(getIntent().getType())) {
			incomingMode = getIntent().getIntExtra("in_coming", defaultMode);
			if (incomingMode == modeIncoming) {
				readMeetingFromIntent();
				MichatApplication.playAlert(R.raw.michat_call_sound, true);
				// Incoming: start the ring sound and schedule CallTimeoutRunnable to run after
				// timeoutMillis unless cancelTimeouts removes it first.
				incomingTimeoutHandler.postDelayed(new CallTimeoutRunnable(this), timeoutMillis);
			} else {
				readOutgoingFromIntent();
				// Outgoing: FinishIfNotAgreedRunnable runs after timeoutMillis unless
				// cancelTimeouts removes it first.
				outgoingTimeoutHandler.postDelayed(new FinishIfNotAgreedRunnable(this), timeoutMillis);
			}
		} else if (getIntent().getType().equals(MichatApplication.getAppContext().getString(R.string.mime_profile_video))) {
			// 从通信录中点击发起会话
			fromAddressBook = true;
			// This path has no meetingInfo yet; onTaskResult's 1025 branch is where meetingInfo is
			// replaced and fetchMeetingTask started, which is why the fetch at the end of onCreate
			// is skipped for it.
			incomingMode = modeOutgoing;
			Map<String, Object> contactMap = ContactUtils.getContactFromIntent(getIntent());
			peerPhone = (String) contactMap.get("phone");
			peerDisplayName = (String) contactMap.get("name");
			TaskLauncher.requestPeer(peerPhone, (TVBoxActivity) context);
		}

		userId = getIntent().getStringExtra("userId");
		// Must run after the intent is read, because initViews reads meetingInfo.peerMobile,
		// peerPhone and peerDisplayName.
		initViews();

		// Not yet answered: onClickCancel reads this to choose which packet code to send.
		callOperationView.started = false;

		// The handler is created before the client so it can be attached right after start;
		// meeting events go through it to this screen.
		meetingListener = new TVBoxMessageHandler(this);
		meetingClient = new MeetingClient(this);
		meetingClient.start();
		meetingClient.setHandler(meetingListener);
		registerCallReceiver();
		initCommon();

		ready = false;

		// 从通信录发起时，查询到对方信息后再获取会议
		if (!fromAddressBook) {
			// meetingInfo must already be non-null here: readMeetingFromIntent builds it for
			// incoming calls and the "meeting" serializable extra supplies it for outgoing ones.
			fetchMeetingTask.execute(meetingInfo.peerNo);
		}
		// Obtained last; checkNetworkAndExit reads it, so that method must not run before onCreate
		// has finished.
		connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Subscribes to the two meeting broadcasts, system dialog closing and connectivity changes;
	 * onDestroy unregisters the receiver.
	 */
	private void registerCallReceiver() {
		callReceiver = new TVBoxCallStateReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.michat.meeting.reponse");
		intentFilter.addAction("com.android.michat.meeting.peeroffline");
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(callReceiver, intentFilter);
	}

	/**
	 * The network counts as up if either Wi-Fi or mobile is both connected and available;
	 * getNetworkInfo can return null for a type the device lacks, hence the null checks. When up,
	 * nothing happens; otherwise it shows the offline tip, cancels the heartbeat notification and
	 * closes the screen.
	 */
	final void checkNetworkAndExit() {
		NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((wifiNetInfo != null && wifiNetInfo.isConnected() && wifiNetInfo.isAvailable()) || (netInfo != null && netInfo.isConnected() && netInfo.isAvailable())) {
		} else {
			MessageToast.makeText(context, getString(R.string.net_call_tip_offline), Toast.LENGTH_SHORT).show();
			if (MichatApplication.notificationManager != null) {
				MichatApplication.notificationManager.cancel(MiChatPushService.PUSH_TYPE_HEARTBEAT);
			}
			finish();
		}
	}

	/**
	 * Expects the intent to carry extras; peerNo is read as an int and later sent with every
	 * signalling packet.
	 */
	private void readMeetingFromIntent() {
		meetingInfo = new ShareInfo();// 会议室id
		meetingInfo.meetingId = getIntent().getExtras().getString("meeting_id");// 对方手机号
		meetingInfo.peerMobile = getIntent().getExtras().getString("meeting_peer_mobile");
		meetingInfo.peerNo = getIntent().getExtras().getInt("meeting_peerno");
	}

	private void readOutgoingFromIntent() {
		peerPhone = getIntent().getExtras().getString("mobile");// 对方手机号
		peerDisplayName = getIntent().getExtras().getString("name");// 对方显示名
		meetingInfo = (ShareInfo) getIntent().getExtras().getSerializable("meeting");
	}

	/**
	 * Setting started first makes a later cancel send code 21 instead of 10. The response goes
	 * through TaskLauncher with this as callback, so its answer comes back in onTaskResult, and
	 * the ring stops.
	 */
	public void onClickAgree(View view) {
		callOperationView.started = true;
		callOperationView.setAgreeButtonState(6);
		callInfoView.setTipByState(6);
		TaskLauncher.respondMeeting(meetingInfo.meetingId, 11, this);
		MichatApplication.stopPlaySound();

	}

	/**
	 * The ring stops right away, but the screen only closes when sendPacket reports success; on
	 * failure it stays open.
	 */
	public void onClickReject(View view) {

		MichatApplication.stopPlaySound();
		if (MiChatPushService.sendPacket(meetingInfo.meetingId, meetingInfo.peerNo, 12)) {
			finish();
		}
	}

	/**
	 * Before the call is answered code 10 is sent, after it code 21; callCancelledByUser is only
	 * set when the code 10 packet goes out, and onDestroy uses it to pick the self-cancelled
	 * record text. The screen closes in every case.
	 */
	public void onClickCancel(View view) {
		if (callOperationView.started) {
			MiChatPushService.sendPacket(meetingInfo.meetingId, meetingInfo.peerNo, 21);
		} else {
			if (MiChatPushService.sendPacket(meetingInfo.meetingId, meetingInfo.peerNo, 10)) {
				callCancelledByUser = true;
			}
		}
		finish();
	}

	/**
	 * 初始化界面元素
	 */
	protected void initViews() {
		layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		callWidgetLayout = (ViewGroup) findViewById(R.id.tvbox_call_widget_layout);

		callOperationView = (CallOperationView) this.findViewById(R.id.calloperationview);
		callOperationView.setCallLayoutVisible(false);
		callOperationView.setOnClickListener(new TVBoxClickListener(this));

		callInfoView = (CallInfoView) this.findViewById(R.id.tvbox_callinfoview);
		callInfoView.setOnClickListener(new TVBoxClickListener(this));

		cameraPreview = new CaptureSurfaceView(this);
		// The encoder is sized from the camera preview, so cameraPreview has to exist first;
		// initVideoParams also calls into cameraPreview.
		videoEncoder = new VideoEncoder(cameraPreview.getPreviewSize());

		cameraPreview.setEncoder(videoEncoder);
		// 设置视频参数
		initVideoParams();
		cameraPreview.setOnCallbackListener(new TVBoxVideoStateListener(this));

		surfaceView = new SurfaceView(this);

		// The renderer draws remote video into surfaceView, which goes into the full-screen layout
		// while the local camera preview fills the small box.
		videoRenderer = new VideoRenderer(0, surfaceView, false);
		videoLayout = (FrameLayout) findViewById(R.id.tvbox_video_layout);
		FrameLayout.LayoutParams videoLayoutParms = new FrameLayout.LayoutParams(fullScreenLayout.innerWidth, fullScreenLayout.innerHeight);
		fullscreenVideoLayout = (LinearLayout) findViewById(R.id.tvbox_video_fullscreen);
		videoTipView = (TextView) findViewById(R.id.tvbox_video_layout_tip);

		fullscreenVideoLayout.addView(surfaceView, videoLayoutParms);

		smallVideoLayout = (LinearLayout) findViewById(R.id.tvbox_video_small);
		smallVideoLayout.addView(cameraPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// Incoming: look up a contact name for the peer number normalized against the current
		// user's account (empty when no user is logged in); if that finds nothing, the formatted
		// number is shown instead. Either way peerName gets the shown text.
		if (incomingMode == modeIncoming) {
			callOperationView.setIncomingVisible(true);
			String displayName = "";
			String peerMobile = meetingInfo.peerMobile;
			if (!TextUtils.isEmpty(peerMobile)) {
				displayName = ContactUtils.findDisplayName(PhoneUtils.normalizeNumber(MichatApplication.currentUser != null ? MichatApplication.currentUser.account : "", peerMobile));
				peerName = displayName;
			}
			if (TextUtils.isEmpty(displayName)) {
				displayName = PhoneUtils.formatNumber(peerMobile);
				callInfoView.setFriendName(displayName);
				peerName = displayName;
			} else {
				callInfoView.setFriendName(displayName);
			}
			callInfoView.setTip(getString(R.string.net_call_tip_ask_netcall));
		} else {
			// Outgoing: the passed display name wins over the formatted phone number; if both are
			// empty, peerName stays "" and the shown name is empty.
			callOperationView.setIncomingVisible(false);
			callInfoView.setTip(getString(R.string.net_call_tip_makeing_netcall));
			String displayName = "";
			if (!TextUtils.isEmpty(peerPhone)) {
				displayName = PhoneUtils.formatNumber(peerPhone);
				peerName = displayName;
			}
			if (TextUtils.isEmpty(peerDisplayName)) {
				callInfoView.setFriendName(displayName);
			} else {
				callInfoView.setFriendName(peerDisplayName);
				peerName = peerDisplayName;
			}

		}
		// 默认为音频模式
		setVideoVisible(false);
		// Call buttons stay disabled until handleMeetingCommand sees two or more users in the
		// room.
		callOperationView.setNetCallButtonsEnable(false);
	}

	/**
	 * Video and the friend info panel are shown as opposites; INVISIBLE keeps the video layout
	 * measured in place instead of removing it.
	 */
	void setVideoVisible(boolean isVisible) {
		if (isVisible) {
			videoLayout.setVisibility(View.VISIBLE);
			callInfoView.setFriendInfoVisible(false);
		} else {
			videoLayout.setVisibility(View.INVISIBLE);
			callInfoView.setFriendInfoVisible(true);
		}
	}

	@Override
	public void onClick(final View v) {
		if (v.equals(sendButton)) {
			sendChatMessage();
		} else if (v.equals(okButton)) {

			// Spinner position indexes the same array that built the adapter; position 2 gives
			// "15", so 15 fps.
			int selectPosition = fpsSpinner.getSelectedItemPosition();
			String fpsStr = fpsOptions[selectPosition];
			videoParams.setFrameRate(Integer.parseInt(fpsStr));

			selectPosition = sizeSpinner.getSelectedItemPosition();
			String videoSize = sizeOptions[selectPosition];
			// Splits at the '*': "640*480" gives width 640 and height 480.
			String width = videoSize.substring(0, videoSize.indexOf('*'));
			String height = videoSize.substring(videoSize.indexOf('*') + 1);
			videoParams.setWidth(Integer.parseInt(width));
			videoParams.setHeight(Integer.parseInt(height));

			int videoQuality = qualitySpinner.getSelectedItemPosition();
			// Inverse of the ranges in showSettingDialog: position 1 stores 70, which maps back to
			// position 1 the next time the dialog opens.
			videoParams.setKeyFrameInterval(videoQuality == 0 ? 50 : (videoQuality == 1 ? 70 : 90));

			selectPosition = flowSpinner.getSelectedItemPosition();
			if (selectPosition == 0) {
				videoParams.setBitrate(0);
			} else {
				String flowStr = flowOptions[selectPosition];
				// Text before the first space: "1024 Kbps" gives 1024.
				videoParams.setBitrate(Integer.parseInt(flowStr.substring(0, flowStr.indexOf(' '))));
			}

			// New parameters only take effect after the camera restarts; the following
			// showSettingDialog call finds the dialog showing and dismisses it.
			cameraPreview.setVideoParams(videoParams);
			cameraPreview.restartCamera();
			showSettingDialog();
		}
	}

	/**
	 * Defaults of 10 fps, 640*480, interval 70 (middle quality) and bitrate 1024 each match an
	 * entry of the option arrays, so the dialog can preselect them.
	 */
	private void initVideoParams() {
		this.videoParams = new VideoParams();
		videoParams.setFrameRate(10);
		videoParams.setWidth(640);
		videoParams.setHeight(480);
		videoParams.setKeyFrameInterval(70);
		videoParams.setBitrate(1024);
		cameraPreview.setVideoParams(videoParams);
	}

	/**
	 * The view, spinners and dialog are built once; the size spinner is rebuilt on every call
	 * because sizeOptions can change once camera parameters exist. Each call toggles the dialog
	 * between shown and dismissed.
	 */
	public void showSettingDialog() {
		int selectIndex = 0;
		if (this.settingView == null) {
			if (videoParams == null) {
				this.videoParams = new VideoParams();
			}
			settingView = this.layoutInflater.inflate(R.layout.ia_layout_setting_camera, null);
			fpsSpinner = (Spinner) settingView.findViewById(R.id.spin_camara_fps);
			sizeSpinner = (Spinner) settingView.findViewById(R.id.spin_camara_size);
			qualitySpinner = (Spinner) settingView.findViewById(R.id.spin_camara_quality);
			flowSpinner = (Spinner) settingView.findViewById(R.id.spin_camara_flow);
			defaultButton = (Button) settingView.findViewById(R.id.button_defult);
			okButton = (Button) settingView.findViewById(R.id.button_ok);
			defaultButton.setOnClickListener(this);
			okButton.setOnClickListener(this);

			// 调整帧频
			ArrayAdapter<String> fpsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fpsOptions);
			fpsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			fpsSpinner.setAdapter(fpsAdapter);
			int count = fpsOptions.length;
			for (int i = 0; i < count; i++) {
				// The first matching entry is selected; a frame rate not in the list leaves the
				// spinner on its first entry.
				if (videoParams.getFrameRate() == Integer.parseInt(fpsOptions[i])) {
					fpsSpinner.setSelection(i);
					break;
				}
			}

			// 调整视频质量
			ArrayAdapter<String> videoQualityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, qualityOptions);
			videoQualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			qualitySpinner.setAdapter(videoQualityAdapter);
			int videoQuality = 0;
			// Intervals up to 50 give low, 51 to 70 medium, above 70 high; for example 60 selects
			// medium.
			if (videoParams.getKeyFrameInterval() <= 50) {
				videoQuality = 0;
			} else if (videoParams.getKeyFrameInterval() <= 70) {
				videoQuality = 1;
			} else {
				videoQuality = 2;
			}
			qualitySpinner.setSelection(videoQuality);

			// 流量
			ArrayAdapter<String> flowAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, flowOptions);
			flowAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			flowSpinner.setAdapter(flowAdapter);
			// The loop starts at 1 to skip the no-limit entry and compares case-insensitively, so
			// bitrate 1024 builds "1024 kbps" and matches "1024 Kbps".
			if (videoParams.getBitrate() != 0) {
				int len = flowOptions.length;
				for (int i = 1; i < len; i++) {
					if (flowOptions[i].equalsIgnoreCase(new StringBuilder(String.valueOf(videoParams.getBitrate())).append(" kbps").toString())) {
						flowSpinner.setSelection(i);
						break;
					}
				}
			} else {
				flowSpinner.setSelection(0);
			}

			settingDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			settingDialog.setTitle("视频设置");
			settingDialog.setContentView(settingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			settingDialog.setCanceledOnTouchOutside(true);
		}

		// Without camera parameters sizeOptions keeps its previous contents.
		if (CaptureSurfaceView.getCameraParameters() != null) {
			List<Camera.Size> sizes = CaptureSurfaceView.getCameraParameters().getSupportedPreviewSizes();
			setSupportedSizes(toSizeStrings(sizes));
		}

		ArrayAdapter<String> sizeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sizeOptions);
		sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sizeSpinner.setAdapter(sizeAdapter);
		// Builds the current size in the option format, for example "640*480"; if that size is not
		// offered, the fresh adapter stays on its first entry.
		String strVideo = new StringBuilder(String.valueOf(videoParams.getWidth())).append("*").append(videoParams.getHeight()).toString();
		int count = sizeOptions.length;
		for (int i = 0; i < count; i++) {
			String videoSize = sizeOptions[i];
			if (strVideo.compareTo(videoSize) == 0) {
				selectIndex = i;
				sizeSpinner.setSelection(selectIndex);
				break;
			}
		}

		// Toggle: the same method opens the dialog and, from the OK button, closes it.
		if (settingDialog.isShowing()) {
			settingDialog.dismiss();
		} else {
			settingDialog.show();
		}

	}

	/**
	 * Formats each camera size as width*height, for example 1280 by 720 as "1280*720", so it can
	 * be compared with the option strings.
	 */
	private static List<String> toSizeStrings(List<Camera.Size> source) {
		List<String> sizes = new ArrayList<String>();
		String size;
		for (Camera.Size s : source) {
			size = String.format("%d*%d", s.width, s.height);
			sizes.add(size);
		}
		return sizes;
	}

	/**
	 * Keeps master-list entries the camera also reports, in master-list order. A null or empty
	 * input leaves sizeOptions as it was. Example: reported ["1280*720", "640*480", "1024*768"]
	 * gives ["640*480", "1280*720"]; 1024*768 is dropped because the master list lacks it.
	 */
	public void setSupportedSizes(List<String> sizes) {
		if (sizes == null || sizes.size() <= 0) {
			return;
		} else {
			List<String> sumSizes = new ArrayList<String>();
			int count = allSizeOptions.length;
			for (int i = 0; i < count; i++) {
				if (sizes.indexOf(allSizeOptions[i]) >= 0) {
					sumSizes.add(allSizeOptions[i]);
				}
			}
			sizeOptions = sumSizes.toArray(new String[sumSizes.size()]);

		}
	}

	/**
	 * Only an exactly empty string is rejected; text of spaces is still sent. The input is cleared
	 * only after sending.
	 */
	private void sendChatMessage() {
		String contentToSend = chatInput.getText().toString();
		if ("".equals(contentToSend)) {
			Toast.makeText(getApplicationContext(), "发送内容不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			meetingClient.sendChat(contentToSend);
			chatInput.setText("");
		}
	}

	@SuppressLint("NewApi")
	void handleMeetingCommand(String tCmd, Message tMsg) {
		boolean isOpen = false;
		Logger.debug("zcn AudioManager.STREAM_VOICE_CALL ------- 0000 tCmd: " + tCmd);
		FileHelper.appendLog(StoragePaths.netcallCacheFile, tCmd);
		// 根据产生的消息调用相应的处理代码
		if (tCmd == "loginSuccess") {
		} else if (tCmd == "loginFailure") {
			Toast.makeText(getApplicationContext(), "登录视频通话失败", Toast.LENGTH_LONG).show();
			Logger.error("zcn ------- GlobalMeeting.CMD_LOGIN_FAILURE");

			// On a failed login the peer gets code 31 and the screen closes.
			MiChatPushService.sendPacket(meetingInfo.meetingId, meetingInfo.peerNo, 31);
			finish();
		} else if (tCmd == "DisableAdminMode") {
		} else if (tCmd == "EnableAdminMode") {
		} else if (tCmd == "EnableSpeakFreeMode") {
		} else if (tCmd == "DisableSpeakFreeMode") {
		} else if (tCmd == "EnableCastVideo") {
		} else if (tCmd == "DisableCastVideo") {
		} else if (tCmd == "StartVoice") {
		} else if (tCmd == "StopVoice") {
		} else if (tCmd == "userListAll") {
			@SuppressWarnings("unchecked")
			List<UserInfo> arrUser = (List<UserInfo>) tMsg.obj;
			if (arrUser != null) {
				meetingClient.getUserList().addUsers(arrUser);
			}
			refreshUserList();
		} else if (tCmd == "userLogin") {
			UserInfo userNow = (UserInfo) tMsg.obj;
			if (userNow != null) {
				meetingClient.getUserList().addUser(userNow);
			}
			refreshUserList();
		} else if (tCmd == "userLogout") {
			// Any user leaving the room ends the call: compression stops if remote video was
			// visible, the static flag is reset so the next call starts its media again, and the
			// screen closes.
			int userIdNow = (Integer) tMsg.obj;
			Logger.error("zcn --22222----- GlobalMeeting.CMD_USER_LOGOUT : " + userIdNow);
			meetingClient.getUserList().removeUser(userIdNow);
			if (videoRenderer.getVisible()) {
				cameraPreview.stopVideoCompress();
			}
			TVBoxActivity.videoStarted = false;
			refreshUserList();
			finish();
		} else if (tCmd == "userOtherStatus") {
			RoomInfo roomInfo = (RoomInfo) tMsg.obj;
			if (roomInfo != null) {
				meetingClient.getUserList().updateFromRoom(roomInfo);
			}
		} else if (tCmd == "EnableWbDraw") {
		} else if (tCmd == "DisableWbDraw") {
		} else if (tCmd == "EnableText") {
		} else if (tCmd == "DisableText") {
		} else if (tCmd == "NotifyFileDownloaded") {
			tMsg.getData().getString("FileName");
			tMsg.getData().getInt("Type");
		} else if (tCmd == "NotifyVideoCast") {
			Bundle bundle = tMsg.getData();

			bundle.getInt("index");
			bundle.getInt("srcID");
			bundle.getInt("channel");
			isOpen = bundle.getBoolean("isOpen");
			Logger.error("zcn -------GlobalMeeting.CMD_NOTIFY_VIDEOCAST 33333   " + "isOpen：  " + isOpen);

		} else if (tCmd == "NotifyTextChat") {
			try {
				String html = meetingClient.getChatHtml();
				// NUL characters are replaced with spaces before the HTML is loaded into the chat
				// view.
				html = html.replaceAll("\0", " ");
				chatWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

				Log.d("TVBoxActivity", "contentH=" + chatWebView.getContentHeight() + " scale=" + chatWebView.getScale() + " measureHeight=" + chatWebView.getMeasuredHeight() + " height=" + chatWebView.getHeight());
				// Scrolls to the bottom: content height 800 at scale 1.5 with a 600 pixel view
				// gives 800 * 1.5 - 600 = 600; content shorter than the view gives a negative
				// value, clamped to 0.
				int scrollY = (int) (chatWebView.getContentHeight() * chatWebView.getScale() - chatWebView.getMeasuredHeight());
				if (scrollY < 0) {
					scrollY = 0;
				}
				chatWebView.scrollTo(0, scrollY);
			} catch (Exception ex) {
				// Any failure while refreshing the chat view is only printed, so a chat error
				// never ends the call.
				ex.printStackTrace();
			}
		}
		if (tCmd == "userLogin" || tCmd == "userListAll" || tCmd == "userOtherStatus" || tCmd == "loginSuccess") {
			FileHelper.appendLog(StoragePaths.netcallCacheFile, "zcn size : " + meetingClient.getUserList().getUsers().size());
			Logger.debug("zcn || || ------- size : " + meetingClient.getUserList().getUsers().size());
			// Two users in the room means this device and the peer, so the call counts as
			// connected. The videoStarted check makes the timer and media start below run only
			// once per call.
			if (meetingClient.getUserList().getUsers().size() >= 2) {
				callOperationView.started = true;
				callOperationView.setCallLayoutVisible(true);
				callOperationView.setCancelButtonState(7);
				callOperationView.setNetCallButtonsEnable(true);
				if (!videoStarted) {
					onCallConnected();
					videoRenderer.setVisible(Boolean.valueOf(true));
					videoRenderer.applyVisibility();
					meetingClient.setVoiceEnabled(true);
					videoStarted = true;
					if (cameraPreview != null) {
						// Stopping before starting restarts compression from a clean state even if
						// it was already running.
						cameraPreview.stopVideoCompress();
						cameraPreview.startVideoCompress();
					}
					// In-call audio mode with the speakerphone off routes the voice to the
					// earpiece by default.
					MichatApplication.audioManager.setMode(AudioManager.MODE_IN_CALL);
					MichatApplication.audioManager.setSpeakerphoneOn(false);

				}
			}
		}
	}

	/**
	 * Does nothing until a user list view exists. The first call creates the adapter; later calls
	 * hide the list, swap in a new UserList built from the client's list, notify, and show it
	 * again. The online count text comes from a string resource looked up by name and rendered as
	 * HTML.
	 */
	private void refreshUserList() {
		if (userListView != null) {
			if (userListView.getAdapter() == null) {
				UserListAdapter userListAdapter = new UserListAdapter(this, new UserList(this.meetingClient.getUserList()));
				userListView.setAdapter(userListAdapter);
			} else {
				userListView.setVisibility(View.GONE);
				((UserListAdapter) userListView.getAdapter()).notifyDataSetInvalidated();
				((UserListAdapter) userListView.getAdapter()).setUserList(new UserList(this.meetingClient.getUserList()));
				((UserListAdapter) userListView.getAdapter()).notifyDataSetChanged();
				userListView.setVisibility(View.VISIBLE);
			}
			Spanned onlineCountText = Html.fromHtml(String.format(getString(ResourceLookup.getStringId(getApplicationContext(), "ia_count_online")), ((UserListAdapter) userListView.getAdapter()).getCount()));
			onlineCountView.setText(onlineCountText);
		}
	}

	/**
	 * 建立揭示房间的参数URL
	 */
	public String buildMeetingUrl() {
		String meetingId = "";
		String url = "liveuc:srvip=master.liveuc.net&username=test1&AnonymousUser=1";

		// roomId becomes RoomID and roomPassword becomes ClassPwd. Both are filled in by onTaskResult
		// before joinMeeting calls this method.
		meetingId = "&RoomID=" + meetingInfo.roomId + "&ClassPwd=" + meetingInfo.roomPassword + "&serverutf8=1";
		meetingId += "&supportp2p=1";
		url += meetingId;
		int start = url.indexOf(':') + 1;
		int end = url.length();
		String tUrl = (String) url.subSequence(start, end);
		String tmpStr = "&appver=2&srvtcpport=11010&rcvprotocol=1&sendprotocol=1";
		tmpStr += "&hid=" + getMacSuffixId();
		String result = tUrl + tmpStr;
		// 日志中隐去房间密码
		Logger.debug(result.replaceAll("ClassPwd=[^&]*", "ClassPwd=***"));
		return result;
	}

	/**
	 * 返回机器mac地址最后两段所对应的整数
	 */
	public int getMacSuffixId() {
		int result = 0;
		String macStr = getMacAddress();
		if (macStr == null) {
			Log.d("TVBoxActivity", "getMacAddress : " + "null " + "");
		} else {
			String[] macSplit = macStr.split(":");
			if (macSplit.length == 6) {
				result = Integer.parseInt(macSplit[4] + macSplit[5], 16);
			}
		}
		return result;
	}

	/**
	 * Any exception from getConnectionInfo is printed and treated like no connection info, so
	 * callers get null.
	 */
	public String getMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = null;
		try {
			info = wifi.getConnectionInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (info == null) {
			return null;
		}
		return info.getMacAddress();
	}

	@Override
	protected void onPause() {
		Log.d("TVBoxActivity", "onPause");
		pauseCommon();
		meetingClient.onPause();
		super.onPause();
		MichatApplication.stopPlaySound();
	}

	@Override
	protected void onResume() {
		meetingClient.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Log.d("TVBoxActivity", "onDestory");

		cancelTimeouts();
		connectTime = this.callInfoView.stopTimer();
		releaseResources();
		if (this.incomingMode == modeIncoming) {
			if (TextUtils.isEmpty(connectTime)) {
				saveCallRecordWithReason(1, getString(R.string.log_call_no_connect));
			} else {
				saveCallRecord(1);
			}
		} else {
			if (TextUtils.isEmpty(connectTime)) {
				if (callCancelledByUser) {
					saveCallRecordWithReason(0, this.getString(R.string.cancle_net_call_by_self));
				} else {
					saveCallRecordWithReason(0, getString(R.string.log_call_no_connect));
				}
			} else {
				saveCallRecord(0);
			}
		}

		if (fetchMeetingTask != null) {
			fetchMeetingTask.cancel(true);
		}
		callOperationView.started = false;
		if (callReceiver != null) {
			unregisterReceiver(callReceiver);
		}
		super.onDestroy();
	}

	/**
	 * The static videoStarted is reset together with logout, preview and user list, so a later
	 * call on a new instance starts its media again.
	 */
	private void releaseResources() {
		meetingClient.logout();
		cameraPreview.disablePreview();
		meetingClient.getUserList().clearUsers();
		TVBoxActivity.videoStarted = false;
	}

	@Override
	public void onTaskResult(int taskType, TaskResult result) {
		if (result.getCode() != 0) {
			super.onTaskResult(taskType, result);
			// A refused call request (no account, server busy) ends the screen as an offline peer does.
			if (taskType == 1025) {
				finish();
			}
		} else {
			switch (taskType) {
			case 1022:
				// 同意会议，加入房间
				ShareInfo tempShareInfo = (ShareInfo) result.getData();
				// Only the room password and id are copied, so the peer fields already in
				// meetingInfo stay; joinMeeting needs both values through buildMeetingUrl.
				meetingInfo.roomPassword = tempShareInfo.roomPassword;
				meetingInfo.roomId = tempShareInfo.roomId;
				joinMeeting();
				break;
			case 1025:
				// meetingInfo is replaced as a whole; a status other than 1 shows the offline tip
				// and closes the screen, otherwise the meeting fetch starts with the new peer
				// number.
				meetingInfo = (ShareInfo) result.getData();
				if (meetingInfo.status != 1) {
					MessageToast.makeText(context, getString(R.string.net_call_other_offline), Toast.LENGTH_LONG).show();
					finish();
					break;
				}
				fetchMeetingTask.execute(meetingInfo.peerNo);
				break;
			default:
				break;
			}
		}
	}

	final void joinMeeting() {
		String meetingId = this.buildMeetingUrl();
		if (meetingId.contains("liveuc")) {
			meetingId += "&serverutf8=1";
		}
		// Port and address must be set before connect; the address is the whole parameter string,
		// and the room password is masked before it reaches either log.
		meetingClient.setServerPort(1);
		meetingClient.setServerAddress(meetingId);
		meetingClient.connect();
		// 日志中隐去房间密码
		String loggedMeetingId = meetingId.replaceAll("ClassPwd=[^&]*", "ClassPwd=***");
		FileHelper.appendLog(StoragePaths.netcallCacheFile, loggedMeetingId);
		Logger.debug("zcn meeting room ID : " + loggedMeetingId);
	}

	@SuppressLint("NewApi")
	public void switchToVideoMode() {
		setVideoVisible(true);
		// The background is removed so the video layout shows through; switchToAudioMode restores
		// the call background colour.
		callWidgetLayout.setBackgroundDrawable(null);
		callInfoView.setTip(getString(R.string.net_call_tip_netcalling_video));
		callInfoView.showVideoView();
	}

	public void switchToAudioMode() {
		setVideoVisible(false);
		callWidgetLayout.setBackgroundResource(R.color.net_call_bg);
		callInfoView.setTip(getString(R.string.net_call_tip_netcalling_audio));
		callInfoView.showFriendInfoView();
	}

	/**
	 * When peerPhone is empty (the incoming case), the peer number comes from
	 * meetingInfo.peerMobile. retryTimes is set only when the reason is the not-connected text.
	 */
	private void saveCallRecordWithReason(int deviceType, String reason) {
		// Each record gets a new random UUID as its title; deviceType carries the call direction
		// chosen in onDestroy.
		ChatMessage message = new ChatMessage();
		message.title = UUID.randomUUID().toString();
		String phone = peerPhone;
		if (TextUtils.isEmpty(peerPhone)) {
			phone = meetingInfo.peerMobile;
		}
		ArrayList<String> receivers = new ArrayList<String>();
		receivers.add(phone);
		message.receivers = receivers;
		message.senderUserId = userId;
		message.url = phone;
		if (getString(R.string.log_call_no_connect).equals(reason)) {
			message.retryTimes = 23;
		}
		message.deviceType = deviceType;
		message.chatType = 0;
		message.lastAccessTime = System.currentTimeMillis();
		message.remark = reason;
		TaskLauncher.logNetCall(this, message);
	}

	/**
	 * Logs a connected call; a length of "00:00" is bumped to "00:01" so a connected call is never
	 * recorded with zero length. The remark is the connect-time label followed by the length, for
	 * example "03:25".
	 */
	private void saveCallRecord(int deviceType) {
		ChatMessage message = new ChatMessage();
		message.title = UUID.randomUUID().toString();
		String phone = peerPhone;
		if (TextUtils.isEmpty(peerPhone)) {
			phone = meetingInfo.peerMobile;
		}
		ArrayList<String> receivers = new ArrayList<String>();
		receivers.add(phone);
		message.receivers = receivers;
		message.senderUserId = userId;
		message.url = phone;
		message.retryTimes = 0;
		message.deviceType = deviceType;
		message.chatType = 0;
		message.lastAccessTime = System.currentTimeMillis();
		if (TextUtils.isEmpty(connectTime)) {
			message.remark = getString(R.string.log_call_no_connect);
		} else {
			if ("00:00".equals(connectTime)) {
				connectTime = "00:01";
			}
			message.remark = new StringBuilder(getString(R.string.log_call_connect_time)).append(connectTime).toString();
		}
		TaskLauncher.logNetCall(this, message);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		new AlertBuilder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.dialog_ask_video_call, null);
		switch (id) {
		case 1:
			TextView title = (TextView) dialogView.findViewById(R.id.ask_video_call_friendname);
			TextView tip = (TextView) dialogView.findViewById(R.id.ask_video_call_tip);
			title.setText(peerName);
			tip.setText("请求视频通话");
			Button btnRefuse = (Button) dialogView.findViewById(R.id.ask_video_call_btn_refuse);
			Button btnAgree = (Button) dialogView.findViewById(R.id.ask_video_call_btn_agree);
			btnRefuse.setOnClickListener(new RefuseVideoClickListener(this));
			btnAgree.setOnClickListener(new AgreeVideoClickListener(this));
			break;
		default:
			break;
		}
		askCallDialog = new Dialog(this.context, R.style.FullScreenDialog);
		askCallDialog.setContentView(dialogView);
		askCallDialog.setCancelable(false);
		askCallDialog.setCanceledOnTouchOutside(false);// 设置空白处不可消失
		return askCallDialog;
	}

	@SuppressLint("NewApi")
	final void startVideoCall() {
		// The compressing flag is set before the camera restarts; the full-screen remote video is
		// then shown and the waiting tip hidden.
		cameraPreview.compressing = true;
		cameraPreview.restartCamera();
		callOperationView.setCallMode(1);
		meetingClient.openNextVideo();
		cameraPreview.enablePreview();
		switchToVideoMode();

		fullscreenVideoLayout.setVisibility(View.VISIBLE);
		videoLayout.setBackgroundDrawable(null);
		videoTipView.setVisibility(View.GONE);
	}

	final void startAudioCall() {
		// Compression stops before the screen switches to audio mode; openNextVideo is called in
		// this mode as well.
		if (cameraPreview != null) {
			cameraPreview.stopVideoCompress();
		}
		callOperationView.setCallMode(2);
		switchToAudioMode();

		meetingClient.openNextVideo();

	}

	@Override
	public void onBackPressed() {
		// 等来电时禁止返回按钮
		if (incomingMode != modeIncoming) {
			onClickCancel(null);
		}
	}

	/**
	 * CLEAR_TOP brings an existing target instance forward; with request code 0 and
	 * FLAG_UPDATE_CURRENT, a later notification for the same target updates the extras of the
	 * earlier pending intent.
	 */
	void showCallNotification(String text, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent callIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		MichatApplication.showVideoCallNotification(text, callIntent);
	}

	/**
	 * A null token removes every pending callback and message on both handlers.
	 */
	final void cancelTimeouts() {
		incomingTimeoutHandler.removeCallbacksAndMessages(null);
		outgoingTimeoutHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			MichatApplication.stopPlaySound();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 通话接通后切换到音频通话并开始计时
	 */
	public void onCallConnected() {
		// Called once per call, on the first user-list message with two or more users.
		callOperationView.setOutgoingVisible(true);
		// Starts in audio mode; the timer started here is what onDestroy reads through stopTimer
		// to decide whether the call connected.
		callOperationView.setCallMode(2);
		switchToAudioMode();
		callInfoView.startTimer(System.currentTimeMillis());
	}

	/**
	 * In the foreground the screen just closes. Otherwise the alert notification is cancelled and
	 * a notification pointing to MainActivity is shown instead, and the screen stays open.
	 */
	public void returnToMain() {
		if (MichatApplication.isAppInForeground()) {
			finish();
		} else {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);// 获取NotificationManager实例
			nm.cancel(MiChatPushService.PUSH_TYPE_ALERT);
			Intent intent = new Intent(context, MainActivity.class);
			showCallNotification(getString(R.string.net_call_tip_other_cancel), intent);
		}
	}
}
