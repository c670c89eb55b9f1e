/*
 * Chat screen base that keeps the message list, its adapter, the input bar (footView) and the
 * attachments picked for the next message. Picker results arrive in onActivityResult and become
 * ChatFile attachments. A long press reaches onItemAction, which rebuilds options dialog 213 for
 * the selected message. Item clicks go through OptionItemClickListener to onAttachOption,
 * onOptionSelected or onOptionIndex. Proximity and accelerometer readings switch playback between
 * earpiece and speaker and add or remove a shared overlay view, with onPause undoing both. The
 * hooks onSend, forward, resend, onForwardResult and onRecordFinished are empty here, so those
 * actions do nothing unless a subclass supplies a body.
 */
package com.melmerix.michat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.ChatMessageAdapter;
import com.melmerix.michat.adapter.ItemActionListener;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.service.MiChatPushService;
import com.melmerix.michat.view.AlertBuilder;
import com.melmerix.michat.view.ChatFootView;
import com.melmerix.michat.view.MessageToast;
import com.melmerix.util.AudioPlayer;
import com.melmerix.util.FileHelper;
import com.melmerix.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ChatActivity extends BaseActivity implements SensorEventListener, ItemActionListener {
	/**
	 * Input bar shared with ChatFootClickListener, which clears or hides parts of it in response
	 * to clicks.
	 */
	public ChatFootView footView;
	/**
	 * Kept so DismissOptionsListener and OptionItemClickListener can close the options dialog
	 * built in onCreateDialog.
	 */
	public AlertDialog optionsDialog;
	/**
	 * Indexed by adapter.getSelectedPosition() in the dialog and option handlers, so positions
	 * here must match the adapter's rows.
	 */
	public List<ChatMessage> messages = new ArrayList<ChatMessage>();
	public ChatMessageAdapter adapter;
	private ChatBroadcastReceiver receiver;
	/**
	 * One listener serves both the send and delete buttons and tells them apart by the view tag.
	 */
	View.OnClickListener footClickListener = new ChatFootClickListener(this);
	/**
	 * Sorts messages by last access time, oldest first.
	 */
	Comparator<ChatMessage> messageComparator = new MessageTimeComparator(this);
	/**
	 * Files picked for the next message; the delete tag 318 in ChatFootClickListener clears the
	 * list.
	 */
	ArrayList<ChatFile> attachments = new ArrayList<ChatFile>();

	/**
	 * When false, the forward item is never added to the options of a successfully sent message.
	 */
	protected boolean forwardable = true;

	/**
	 * Equals the value that case 257 in onActivityResult checks, for both the request code and the
	 * result code.
	 */
	public final int requestCode = 257;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化监听器
		initSensors();
		// 注册广播接收器
		registerReceivers();
		// 处理黑屏
		initBlackScreen(this);
	}

	/**
	 * Registers this activity for both sensors each time it resumes; onPause unregisters every
	 * listener for this activity, so the two calls stay paired.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 注册监听器
		sensorManager.registerListener(this, proximitySensor,
				SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * The same listener is attached to send and delete; ChatFootClickListener switches on each
	 * button's Integer tag.
	 */
	protected void bindFootListeners() {
		footView.setOnSendClickListener(footClickListener);
		footView.setOnDeleteListener(footClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		// Picked image. A content URI is resolved to a file path and a file
		// URI uses its path directly. Any other scheme leaves the path empty and shows an error
		// toast.
		case 1:

			if (resultCode == Activity.RESULT_OK && intent != null) {
				String path = "";
				Uri uri = intent.getData();
				if ("content".equals(uri.getScheme())) {
					path = DataGateway.getRealPathFromUri(this, uri);
				}
				if ("file".equals(uri.getScheme())) {
					path = uri.getEncodedPath();
				}
				if (!TextUtils.isEmpty(path)) {
					ChatFile chatFile = new ChatFile(1, path);
					attachments.add(chatFile);

					footView.setAttach(path);
				} else {
					showToast(R.string.emote_pic_err);
				}
			}

			break;
		// Takes the path from footView.getFilePath rather than from the returned intent, and does
		// not check resultCode; an empty path adds nothing.
		case 2:
			String path = footView.getFilePath();
			if (!TextUtils.isEmpty(path)) {
				ChatFile chatFile = new ChatFile(1, path);
				attachments.add(chatFile);

				footView.setAttach(path);
			}
			break;
		// Reads the "filename" extra and stores it as file type 2, where pictures from cases 1 and
		// 2 use type 1.
		case 4:
			if (resultCode == Activity.RESULT_OK && intent != null) {
				path = intent.getStringExtra("filename");
				if (!TextUtils.isEmpty(path)) {
					ChatFile chatFile = new ChatFile(2, path);
					attachments.add(chatFile);

					footView.setAttach(path);
				}
			}
			break;
		case 257:
			// Only a result whose resultCode is also 257 reaches onForwardResult; RESULT_OK (-1)
			// does not.
			if (257 == resultCode && 257 == requestCode) {
				onForwardResult(intent);
			}
			break;
		default:
			break;
		}
		// The superclass sees every result, whether or not a case above handled it.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	protected void onSend() {

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertBuilder ab = new AlertBuilder(this);
		switch (id) {
		case 213:
			// The dialog is built for the adapter's selected row; onItemAction removes dialog 213
			// first, so this runs again for each long-pressed message.
			ChatMessage selectedMessage = messages.get(adapter.getSelectedPosition());
			View contentView = LayoutInflater.from(this).inflate(R.layout.view_alert_common, null);
			TextView titleView = (TextView) contentView.findViewById(R.id.title_tv);
			TextView messageView = (TextView) contentView.findViewById(R.id.message_tv);
			ListView listView = (ListView) contentView.findViewById(R.id.common_listview);
			Button dialogCloseButton = (Button) contentView.findViewById(R.id.dismiss_btn);
			dialogCloseButton.setOnClickListener(new DismissOptionsListener(this));
			messageView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			titleView.setText(R.string.options);

			ArrayAdapter optionAdapter;
			String[] options;
			// A message with at least one attachment gets the attachment menus, which
			// OptionItemClickListener routes to onAttachOption.
			boolean hasAttach = selectedMessage.getAttachments() != null && selectedMessage.getAttachments().size() > 0;
			boolean isSucc = false;
			if (selectedMessage.getDeviceType() == 0
					&& selectedMessage.getChatType() == -1) {// 发送失败
				// The failure lists never get the forward item, and isSucc stays false for them.
				options = getResources().getStringArray(R.array.chat_list_failure);
				if (hasAttach) {
					options = getResources().getStringArray(R.array.chat_list_attach_failure);
				}
				optionAdapter = new ArrayAdapter(getApplicationContext(), R.layout.view_simple_item, options);
			} else {// 发送成功
				isSucc = true;
				options = getResources().getStringArray(R.array.chat_list_succ);
				if (hasAttach) {
					options = getResources().getStringArray(R.array.chat_list_attach_succ);
				}
				// Forward is appended unless the first attachment has file type 3; for example a
				// 3-item success list becomes 4 items.
				if (forwardable) {
					if (selectedMessage.getAttachments() != null && selectedMessage.getAttachments().size() > 0
							&& selectedMessage.getAttachments().get(0).getFileType() == 3) {

					} else {
						options = appendItem(options, getResources().getString(R.string.message_forward));
					}
				}
				optionAdapter = new ArrayAdapter(getApplicationContext(), R.layout.view_simple_item, options);
			}
			listView.setAdapter(optionAdapter);
			// The listener gets hasAttach and isSucc so it can choose among title matching, index
			// matching and attachment handling.
			listView.setOnItemClickListener(new OptionItemClickListener(this, hasAttach, isSucc));
			optionsDialog = ab.create();
			optionsDialog.setView(contentView, 0, 0, 0, 0);
			// Touching outside closes the dialog without choosing an option.
			optionsDialog.setCanceledOnTouchOutside(true);
			return optionsDialog;
		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Matches by title rather than by position, because forward is appended at the end only for
	 * some messages.
	 */
	protected void onOptionSelected(String title) {
		if (getString(R.string.message_copy).equals(title)) {
			adapter.copySelectedText();
		} else if (getString(R.string.message_delete).equals(title)) {
			deleteSelected();
		} else if (getString(R.string.message_again).equals(title)) {
			resend();
		} else if (getString(R.string.message_forward).equals(title)) {
			// Forward runs only when onRefresh finds every attachment ready; on failure a toast
			// has already been shown.
			if (onRefresh()) {
				forward();
			}
		}
	}

	protected void deleteSelected() {
		adapter.deleteSelectedMessage();
	}

	protected void forward() {

	}

	protected void onForwardResult(Intent intent) {
	}

	/**
	 * Returns a copy one item longer with item at the end, e.g. 3 options become 4. Null options
	 * or an empty item return options unchanged.
	 */
	private String[] appendItem(String[] options, String item) {
		if (options != null && !TextUtils.isEmpty(item)) {
			String newOptions[] = new String[options.length + 1];
			for (int i = 0; i < options.length; i++) {
				newOptions[i] = options[i];
			}
			newOptions[options.length] = item;
			return newOptions;
		}
		return options;
	}

	// 检查所选消息的附件能否转发
	private boolean onRefresh() {
		// Each attachment needs status 2 or 4 and an existing local file; the first one that fails
		// shows a toast and returns false. A message with no attachments returns true.
		ChatMessage msg = messages.get(adapter.getSelectedPosition());
		if (msg != null && msg.getAttachments() != null && msg.getAttachments().size() > 0) {
			for (ChatFile file : msg.getAttachments()) {
				if (file.status == 2 || file.status == 4) {
					if (FileHelper.fileExists(file.getLocalPath())) {
					} else {
						MessageToast.makeText(this, R.string.message_forward_attach_no_exist, Toast.LENGTH_SHORT).show();
						return false;
					}
				} else {
					MessageToast.makeText(this, R.string.message_forward_attach_fail, Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Reached when the message has no attachments and its send failed; positions 0 and 1 must
	 * follow the order of the chat_list_failure array.
	 */
	protected void onOptionIndex(int position) {
		switch (position) {
		case 0:
			deleteSelected();
			break;
		case 1:
			resend();
			break;
		default:
			break;
		}
	}

	public void resend() {
	}

	/**
	 * Matches titles from the attachment menus; view and save both act only on the first
	 * attachment.
	 */
	protected void onAttachOption(String title) {
		if (getString(R.string.message_delete).equals(title)) {
			deleteSelected();
		} else if (getString(R.string.message_again).equals(title)) {
			resend();
		} else if (getString(R.string.message_attach_view).equals(title)) {
			ChatFile item = messages.get(adapter.getSelectedPosition()).getAttachments().get(0);
			File file = item.getLocalFile();
			// If the local copy is missing, a toast is shown and FileChooseActivity is not opened.
			if (!file.exists()) {
				MessageToast.makeText(this, R.string.message_attach_no, Toast.LENGTH_SHORT).show();
			} else {
				String path = file.getAbsolutePath();
				Intent intent = new Intent(this, FileChooseActivity.class);
				intent.putExtra("fold", path);
				startActivity(intent);
			}
		} else if (getString(R.string.message_attach_save).equals(title)) {
			ChatFile item = messages.get(adapter.getSelectedPosition()).getAttachments().get(0);
			File file = item.getLocalFile();
			if (!file.exists()) {
				MessageToast.makeText(this, R.string.message_attach_no, Toast.LENGTH_SHORT).show();
			} else {
				String path = file.getAbsolutePath();
				Intent intent = new Intent(this, FileChooseActivity.class);
				intent.putExtra("fold", path);
				// Differs from viewing only by this flag, which opens the chooser in save mode.
				intent.putExtra("save", true);
				startActivity(intent);
			}
		} else if (getString(R.string.message_forward).equals(title)) {
			if (onRefresh()) {
				forward();
			}
		}
	}

	protected void onPrepare() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoji panel and consumes the key; only a second press reaches
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && footView.isEmojiPanelShowing()) {
			footView.hideEmotePanel();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that registerReceivers added in onCreate.
		unregisterReceiver(receiver);
		footView.recordButton.unregisterReceiver();
		if (adapter != null) {
			// The adapter and footView checks let teardown skip cleanup that does not apply; the
			// receiver and recordButton calls above run unguarded.
			adapter.checkPendingAttachments();
		}
		if (footView != null) {
			footView.releaseEmojiPanel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 离开页面时移除黑屏view
		if (MichatApplication.syncInProgress) {
			try {
				Logger.debug("dev -----onPause---- removeView-: ");
				MichatApplication.windowManager.removeView(MichatApplication.overlayView);
			} catch (Exception e) {
				Logger.error("dev 页面跳转  remove黑屏view error: " + e.toString());
			}
			MichatApplication.syncInProgress = false;
		}
		if (adapter != null) {
			adapter.stopPlayback();
		}

		// Stops all sensor callbacks to this activity until onResume registers them again.
		sensorManager.unregisterListener(this);
		footView.hideKeyboard();

		// The push service's serverHost is blanked on every pause.
		MiChatPushService.serverHost = "";
	}

	private void registerReceivers() {
		receiver = new ChatBroadcastReceiver(this);
		// Recorder broadcasts are handled only while the activity in front has this class name, so
		// a chat screen in the background ignores them.
		receiver.activityClassName = this.getClass().getName();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.soundrecorder.broadcast");
		filter.addAction("com.michat.refreshlogo");
		filter.addAction("com.michat.recorder.finish");
		filter.addAction("com.android.michat.download.attach");

		registerReceiver(receiver, filter);
	}

	public void onRecordFinished(final String filePath) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Sensor readings are ignored unless MichatApplication.pendingCount is 2 and pendingFlag
		// is false.
		if (MichatApplication.pendingCount == 2 && !MichatApplication.pendingFlag) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// The previous z value is passed before it is replaced, so updateNearState
				// compares the old and new readings.
				updateNearState(lastAccelerationZ, event.values[2]);
				lastAccelerationZ = event.values[2];
			}
			if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
				sensorReading = event.values[0];
				// A reading below the sensor's maximum range counts as close. Audio moves to the
				// earpiece only if isNear is also set. A reading at or above the maximum range
				// always restores the speaker.
				if (sensorReading < proximitySensor.getMaximumRange()) {
					if (isNear) {
						// 切换到听筒播放
						AudioPlayer.getInstance()
								.setStreamType(AudioPlayer.mediaPlayer, AudioManager.STREAM_VOICE_CALL);
						int maxVol = MichatApplication.audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
						MichatApplication.audioManager.setMode(AudioManager.MODE_IN_CALL);
						MichatApplication.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVol, 0);
						MichatApplication.audioManager.setSpeakerphoneOn(false);
						// Adds the overlay only when none is attached; the flag is set only after
						// addView succeeds, so a failed add is tried again on the next reading.
						if (!MichatApplication.syncInProgress) {
							try {
								MichatApplication.windowManager.addView(MichatApplication.overlayView, layoutParams);
								MichatApplication.syncInProgress = true;
							} catch (Exception e) {
								Logger.error("dev 主动add黑屏view error: " + e.toString());
							}
						}
					}
				} else {
					AudioPlayer.getInstance().setStreamType(AudioPlayer.mediaPlayer, AudioManager.STREAM_MUSIC);
					adapter.notifyDataSetChanged();
					// Despite the name, this is the current music volume, which is set again after
					// the mode switch.
					int maxVol = MichatApplication.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					MichatApplication.audioManager.setMode(AudioManager.MODE_NORMAL);

					MichatApplication.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVol, 0);
					// 打开扬声器
					MichatApplication.audioManager.setSpeakerphoneOn(true);

					// Removes the overlay only if one was attached; the flag is cleared only when
					// removeView succeeds.
					if (MichatApplication.syncInProgress) {
						try {
							MichatApplication.windowManager.removeView(MichatApplication.overlayView);
							MichatApplication.syncInProgress = false;
						} catch (Exception e) {
							Logger.error("dev 主动remove黑屏view error: " + e.toString());
						}
					}

				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onItemAction(View view, int position) {
		// 213 is the options dialog id built in onCreateDialog; removed first, it is built again for
		// this message.
		removeDialog(213);
		showDialog(213);
	}
}
