/*
 * Keeps one push connection thread for the logged-in user and turns task results into broadcasts
 * and notifications. Each start reloads the user id, server host and port. It then reuses the
 * running connection for the same session or starts a new one, and runs the cleanup path when a
 * setting is missing. The connection is static, so sendPacket and every instance share it. The
 * sync state and the terminal number live in preferences and are saved on destroy.
 */
package com.melmerix.michat.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.melmerix.michat.R;
import com.melmerix.michat.activity.MainActivity;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ItemState;
import com.melmerix.michat.db.DataGateway;
import com.lanrator.android.tvbox.ui.TVBoxActivity;
import com.manager.task.core.TaskCallback;
import com.manager.task.core.TaskResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MiChatPushService extends Service implements TaskCallback {
	public static int PUSH_TYPE_HEARTBEAT = 1000;
	public static int PUSH_TYPE_CHAT_DATA = 1001;
	public static int PUSH_TYPE_ALERT = 1002;

	/**
	 * This is shared across instances. sendPacket dereferences it, so a connection must have been
	 * started first.
	 */
	private static PushThread connection = null;
	static int MAX_RETRY_COUNT = 5;
	private SharedPreferences prefs;
	int syncState = 0;
	/**
	 * A stored 0 means no number yet. It is replaced by a random value from 0 to 9999, which is
	 * written back by saveState.
	 */
	int terminalNumber = -1;
	int retryCount = 0;
	String serverAddress = "";
	public static String  serverHost = "";
	int serverPort = -1;
	int userId = -1;
	Handler handler;
	private boolean enabled = true;
	private boolean paused = true;
	private long lastActivityTime = 0;

	Set<Integer> pendingMessageIds = new HashSet<Integer>();

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("melmerix", MODE_PRIVATE);
		syncState = prefs.getInt("syncFlag", 0);
		terminalNumber = prefs.getInt("terminalNum", 0);

		if (terminalNumber == 0)
			terminalNumber = (int) (Math.random() * 10000);

		loadSettings();

		if (Build.VERSION.RELEASE.startsWith("2.3")) {
			if (!paused && enabled) {
				if ((userId != -1) && !"".equals(serverAddress)
						&& (serverPort != -1)) {
					startConnection(serverAddress, serverPort, userId);
				} else {
					// Calling onDestroy directly runs the cleanup (notifications, state,
					// connection) but does not stop the service.
					onDestroy();
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Settings are reloaded on every start, so a changed user or server takes effect on the
		// next start.
		loadSettings();

		if ((userId != -1) && !"".equals(serverAddress) && (serverPort != -1)) {
			startConnection(serverAddress, serverPort, userId);
		} else {
			onDestroy();
		}
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (MichatApplication.notificationManager != null) {
			MichatApplication.notificationManager.cancelAll();
		}
		// This uses the preferences opened in onCreate, so cleanup relies on onCreate having run.
		saveState();
		if (connection != null) {
			connection.shutdown();
			connection = null;
		}
		pendingMessageIds.clear();
		super.onDestroy();
	}

	final void saveState() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("syncFlag", syncState);
		editor.putInt("terminalNum", terminalNumber);
		editor.commit();
	}

	/**
	 * Builds a call state request from the meeting id, peer number and state, and returns whether
	 * the write to the shared connection succeeded.
	 */
	public static boolean sendPacket(String meetingId, int peerNo, int state) {
		ByteArrayOutputStream req = connection.buildCallStateRequest(meetingId, peerNo,
				state);
		return connection.writeToSocket(req);
	}

	private void createHandler() {
		handler = new PushHandler(this);
	}

	private void loadSettings() {
		try {
			// A missing profile or config entry throws and is printed. The fields keep their
			// earlier values, which are -1 and "" on first load, so onStartCommand then takes the
			// cleanup branch.
			userId = DataGateway.getCurrentUserProfile().loginCount;
			ItemState serverItemState = DataGateway.getConfigEntry(4);
			serverAddress = serverItemState.getLabel();
			serverPort = serverItemState.getCount();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A new handler is created on every load, even when reading the settings failed.
		createHandler();
	}

	@Override
	public void onTaskResult(int taskType, TaskResult taskResult) {
		switch (taskType) {
		case 1001:
			// Type 1001 carries a list. Only a non-empty list broadcasts the whole result and
			// shows a notification that jumps to target 2.
			if (taskResult != null && taskResult.getData() != null
					&& ((ArrayList<?>) taskResult.getData()).size() > 0) {
				Intent intent = new Intent("com.android.michat.pushservice");
				intent.putExtra("push_service_chatdata", taskResult);
				sendBroadcast(intent);

				showNotification(
						getString(R.string.push_svr_has_new), 2);
			}
			break;
		case 1005:
			int count = 0;
			if (taskResult != null && taskResult.getData() != null) {
				String message = getString(R.string.push_svr_sys_new);
				// Type 1005 carries a count, and 0 does nothing. Otherwise a background app gets a
				// notification formatted with the count, and a foreground app only plays the alert
				// sound.
				count = (Integer) taskResult.getData();
				if (count != 0) {
					if (!MichatApplication.isInForeground()) {
						if(count == 0)
							count = 1;
						showNotification(
								String.format(message, count), 2);
					} else {
						MichatApplication.playAlert(R.raw.notify,false);
					}
				}
			}
			break;
		case 1011:
			// This is the same action GetUserService broadcasts after a contact sync.
			sendBroadcast(new Intent("push_new_friend"));
			break;
		default:
			break;
		}
	}

	/**
	 * 显示一条推送通知，点击后跳转到主界面
	 */
	protected void showNotification(String msg, int jumpTo) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("notifyJumpTo", jumpTo);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent, and the newest jump target replaces older ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		MichatApplication.showPushNotification(msg, pendingIntent);
	}

	/**
	 * 最上层的Activity是否为TVBoxActivity
	 * 
	 * @return
	 */
	protected boolean isTvBoxOnTop() {
		String topActivity = MichatApplication.activityStack.peek().getClass().toString();
		String TVTopActivity = TVBoxActivity.class.getName();
		// Class.toString prefixes "class ", which is stripped before comparing with the plain
		// class name.
		return TVTopActivity.equals(topActivity.substring("class ".length()));
	}

	protected boolean isScreenOn() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		return powerManager.isScreenOn();
	}

	private void startConnection(String host, int port, int userId) {
		// 保证一个session中只有一个连接在跑
		if (connection != null) {
			// When the running thread accepts the same host, port and user, it is kept. Otherwise
			// it is shut down and replaced, so only one connection runs.
			if (connection.sendIfSameSession(host, port, userId))
				return;
			connection.shutdown();
			connection = null;
		}

		connection = new PushThread(this, host, port, userId);
		connection.start();
	}

}
