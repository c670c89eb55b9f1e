/*
 * Records microphone audio in a started service driven by intents whose action_type extra is
 * start, stop, continue or pause. startRecording configures and starts a MediaRecorder, then posts
 * a RecorderTick that calls onTick about once a second. onTick checks the remaining space through
 * RecordQuota, warns in the foreground when space runs low and broadcasts a countdown from 60
 * seconds. stopRecording releases the recorder, judges the file by its length, broadcasts the
 * result and stops the service. Static fields expose recording state to other classes.
 */
package com.melmerix.michat.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melmerix.util.FileHelper;
import com.melmerix.util.RecordQuota;
import com.melmerix.michat.R;
import com.melmerix.michat.activity.MainActivity;
import com.melmerix.michat.app.MichatApplication;

import java.io.File;

/**
 * Background recording audio service implementation
 */
public class RecorderService extends Service implements MediaRecorder.OnErrorListener,
		MediaRecorder.OnInfoListener {

	private static String recordPath = null;
	/** Recording start time */
	private static long recordStartTime = 0l;
	/** Automatically expired */
	public static boolean autoStopped = false;
	/** Cancelled recording */
	public static boolean cancelled = false;
	/** Effectively recorded less than one second */
	public static boolean tooShort = false;
	/** Recorded file is valid */
	private boolean recordValid = true;
	/** Timer tick interval in milliseconds */
	private final int tickInterval = 1000;

	private static int displaySeconds = 0;
	/**
	 * Non-null only while a recording is prepared or running. isRecording, getAmplitude and
	 * RecorderTick read it, and onCreate clears it.
	 */
	static MediaRecorder recorder = null;
	
	private Notification notification;
	private RecordQuota spaceChecker;
	private TelephonyManager telephonyManager;
	private final PhoneStateListener phoneListener = new RecorderCallListener(this);
	private final Handler handler = new Handler();
	private Runnable timerTask = new RecorderTick(this);
	/**
	 * False pauses the countdown: onTick reposts itself only while this is true, and a continue
	 * request posts it again.
	 */
	boolean timerRunning;
	
	private static final int RECORDER_NOTIFICATION_ID = 62343234;
	
	public static final int RECORD_TYPE_STOP = 2;
	public static final int RECORD_TYPE_START = 1;
	public static final int RECORD_TYPE_CONTINUE = 3;
	public static final int RECORD_TYPE_PAUSE = 4;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		recorder = null;
		notification = null;
		spaceChecker = new RecordQuota();
		timerRunning = false;
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A START_STICKY restart delivers a null intent, which goes to the default handling
		// without touching the recorder.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		
		Bundle extras = intent.getExtras();
		if (extras == null || !extras.containsKey("action_type")) {
			return super.onStartCommand(intent, flags, startId);
		}
		
		int actionType = extras.getInt("action_type", 0);
		
		switch (actionType) {
		case RECORD_TYPE_START:
			// With MichatApplication.featureFlagOn false, a start request acts as a stop; with no
			// recorder, that broadcasts an invalid record and stops the service.
			if(MichatApplication.featureFlagOn){
				startRecording(extras.getInt("format"), extras.getString("path"),extras.getBoolean("high_quality"),extras.getLong("max_file_size"));
			}else{
				stopRecording();
			}
			break;
		case RECORD_TYPE_STOP:
			stopRecording();
			break;
		case RECORD_TYPE_CONTINUE:
			// Resuming needs an active recorder, so without one the request is ignored.
			if (recorder != null) {
				timerRunning = true;
				handler.post(timerTask);
			}
			break;
		case RECORD_TYPE_PAUSE:
			timerRunning = false;
			break;
		default:
			break;
		}
		return START_STICKY;
	}

	/*
	 * Broadcasting preparation and recording is successful
	 * @param isOk Whether preparation is complete
	 */
	private void broadcastPrepared(boolean isOk) {
		Intent intent = new Intent("com.android.soundrecorder.broadcast");
		// is_recording is false in the first call, made before the recorder exists, and true in
		// the call after prepare succeeds.
		intent.putExtra("is_recording", recorder != null);
		intent.putExtra("RecordPreparedOk", isOk);
		sendBroadcast(intent);
	}

	/*
	 * Broadcast recording status
	 */
	private void broadcastState() {
		Intent intent = new Intent("com.android.soundrecorder.broadcast");
		intent.putExtra("is_recording", recorder != null);
		intent.putExtra("is_record_file_effective", recordValid);
		intent.putExtra("CancelRecord", cancelled);
		intent.putExtra("TAG_RECORD_FILE_PATH",getRecordPath());
		intent.putExtra("RecordAutoOver", autoStopped);
		sendBroadcast(intent);
	}

	/*
	 * Broadcast recording countdown time
	 */
	private void broadcastTime() {
		Intent intent = new Intent("com.android.soundrecorder.broadcast.updatetime");
		intent.putExtra("CountDownTime",displaySeconds);
		sendBroadcast(intent);
	}

	/*
	 * Broadcast recording errors
	 * 
	 * @param error Error code
	 */
	private void broadcastError(int error) {
		Intent intent = new Intent("com.android.soundrecorder.broadcast");
		intent.putExtra("error_code", error);
		sendBroadcast(intent);
	}

	/*
	 * Start recording
	 * @param outputFormat
	 * @param path Recording storage path
	 * @param highQuality Is HD recording
	 * @param expectedFileSize Maximum file size, or -1 for no limit
	 */
	private void startRecording(int outputFormat, String path, boolean highQuality, long expectedFileSize) {
		// A start request while a recorder already exists does nothing.
		if (recorder == null) {
			broadcastPrepared(false);
			spaceChecker.reset();
			File targetFile = FileHelper.resolveFile(path);
			// -1 skips the size limit and leaves the quota as reset.
			if (expectedFileSize != -1) {
				spaceChecker.setLimit(targetFile, expectedFileSize);
			}
			
			recorder = new MediaRecorder();
			recorder.setOnInfoListener(this);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			
			// 3GP uses AAC at 22050 Hz, or 44100 Hz for high quality except on one model matched
			// by Build.MODEL. Other formats use AMR, narrowband at 8000 Hz or wideband at 16000
			// Hz, and the bit rate given to the quota follows the same split.
			if (outputFormat == MediaRecorder.OutputFormat.THREE_GPP) {
				spaceChecker.setBitRate(163840);
				if (Build.MODEL.equals("HTC HD2")) {
					highQuality = false;
				}
				int frequency = 22050;
				if (highQuality){
					frequency = 44100;
				}
				recorder.setAudioSamplingRate(frequency);
				recorder.setOutputFormat(outputFormat);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			} else {
				spaceChecker.setBitRate(16384);
				int frequency;
				frequency = highQuality ? 16000
						: 8000;
				recorder.setAudioSamplingRate(frequency);
				recorder.setOutputFormat(outputFormat);
				// frequency is reused here to hold the encoder constant.
				frequency = highQuality ? MediaRecorder.AudioEncoder.AMR_WB
						: MediaRecorder.AudioEncoder.AMR_NB;
				recorder.setAudioEncoder(frequency);
			}
			recorder.setOutputFile(path);
			recorder.setOnErrorListener(this);

			boolean prepared = true;
			try {
				recorder.prepare();
			} catch (Exception e) {
				prepared = false;
			}

			// A failed prepare reports error 2 and releases the recorder, leaving recordPath and
			// the timer unchanged.
			if (!prepared) {
				broadcastError(2);
				recorder.reset();
				recorder.release();
				recorder = null;
				return;
			}

			broadcastPrepared(true);

			try {
				recorder.start();
			} catch (RuntimeException e) {
				AudioManager audioMngr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// A start failure while the audio mode is in-call reports error 3, and any other
				// start failure reports error 2.
				boolean isInCall = (audioMngr.getMode() == AudioManager.MODE_IN_CALL);
				if (isInCall) {
					broadcastError(3);
				} else {
					broadcastError(2);
				}
				recorder.reset();
				recorder.release();
				recorder = null;
				return;

			}

			// This state is set only after a successful start. recordStartTime is the base for
			// both the countdown and the one-second validity check.
			tooShort = false;
			recordPath = path;
			timerRunning = true;
			recordStartTime = System.currentTimeMillis();
			displaySeconds = computeRemainingSeconds();
			broadcastState();
			handler.post(timerTask);
		}
	}

	final void stopRecording() {
		if (recorder != null) {
			timerRunning = false;
			try {
				recorder.stop();
			} catch (RuntimeException exception) {
			}

			recorder.reset();
			recorder.release();
			recorder = null;

			// Recordings shorter than 1000 ms are invalid and deleted; e.g. stopping after 700 ms
			// sets recordValid false and, unless cancelled, sets tooShort true.
			if (spaceChecker.elapsedSince(recordStartTime) >= 1000) {
				tooShort = false;
				recordValid = true;
				// A recording long enough to keep is deleted only when it was cancelled and not
				// auto-stopped.
				if (cancelled && !autoStopped) {
					deleteRecordFile(recordPath);
				}

			} else {
				recordValid = false;
				deleteRecordFile(recordPath);
				if (!cancelled) {
					tooShort = true;
				}
			}
			broadcastState();
		} else {
			// With no recorder, the stop still broadcasts an invalid record and a zero countdown.
			recordValid = false;
			displaySeconds = 0;
			broadcastState();
		}
		
		// Each stop ends the service, with or without a recorder.
		stopSelf();
	}

	public static void deleteRecordFile(String filePath) {
		File recordFile = null;
		// A null or empty path deletes nothing, and the result of delete is ignored.
		if (!TextUtils.isEmpty(filePath)) {
			recordFile = new File(filePath);
		}
		if (recordFile != null) {
			recordFile.delete();
		}
	}

	
	/**
	 * Shows the warning as an ongoing notification and moves the service to the foreground.
	 */
	private void showSpaceWarning(int leftMinutes) {
		// The notification is built once and updated under the same id on later warnings.
		if(notification == null){
			notification = new Notification();
			notification.flags = Notification.FLAG_ONGOING_EVENT;
		}
		
		Intent i = new Intent(this, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);
		String notiTitle = getString(R.string.app_name);
		String notiContent = this.getString(R.string.record_space_warning, Integer.valueOf(leftMinutes));
		notification.setLatestEventInfo(this, notiTitle, notiContent,contentIntent);
		
		startForeground(RECORDER_NOTIFICATION_ID, notification);
	}

	final void onTick() {
		// The value is treated as seconds. At 1800 or less, unless spaceChecker.getState() returns
		// 1, a warning shows the minutes rounded up; e.g. 1750 gives 30.
		long remainSpace = spaceChecker.remainingTime();
		if (remainSpace <= 0) {
			// Running out of space stops the recording, which also ends the tick chain.
			stopRecording();
		} else {
			if (remainSpace <= 1800L
					&& spaceChecker.getState() != 1) {
				int leftMinutes = (int) Math.ceil(remainSpace / 60.0);
				showSpaceWarning(leftMinutes);
			}

			if (recorder != null && timerRunning) {
				displaySeconds = computeRemainingSeconds();
				// Reaching zero only sets autoStopped, and broadcastState carries that flag at the
				// next stop.
				if (displaySeconds <= 0) {
					autoStopped = true;
				}
				// When MichatApplication.screenOnAction is ACTION_SCREEN_OFF, autoStopped is set
				// and the countdown goes out as -1.
				if (MichatApplication.screenOnAction == "ACTION_SCREEN_OFF") {
					autoStopped = true;

					displaySeconds = -1;
				}
				broadcastTime();
				// The tick is reposted only while a recorder exists and timerRunning holds, so a
				// pause or stop lets the chain end.
				handler.postDelayed(timerTask, tickInterval);
			}
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		broadcastError(2);
		stopRecording();
	}

	@Override
	public void onDestroy() {
		// A recording still running (stopService, as startRecord does) is stopped and released
		// here, and its queued tick dropped.
		if (recorder != null) {
			stopRecording();
		}
		handler.removeCallbacks(timerTask);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	private int computeRemainingSeconds() {
		// Seconds left of a 60-second limit, truncated; e.g. 12500 ms elapsed gives 47500 / 1000 =
		// 47, and past 60 s the value turns negative.
		return (int) ((60 * 1000l - spaceChecker.elapsedSince(recordStartTime)) / 1000);
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
	}

	
	public static boolean isRecording() {
		return (recorder != null);
	}
	
	public static String getRecordPath(){
		return recordPath;
	}

	@Override
	public void onLowMemory() {
		stopRecording();
		super.onLowMemory();
	}
	
	/**
	 * Restarts the recorder service with a start request for the given file.
	 */
	public static void startRecord(Context context, int format,
			String path, boolean isHighQuality,
			long maxSpace) {


		// Acts only when MichatApplication.recorderIntent is already set. It stops the running
		// service first, whose onDestroy releases any recorder, then starts it again with a fresh
		// intent carrying the start extras.
		if (MichatApplication.recorderIntent != null) {
			context.stopService(MichatApplication.recorderIntent);
			
			MichatApplication.recorderIntent = new Intent(MichatApplication.getAppContext(), RecorderService.class);
			MichatApplication.recorderIntent.putExtra("action_type", RECORD_TYPE_START);
			MichatApplication.recorderIntent.putExtra("format", format);
			MichatApplication.recorderIntent.putExtra("path", path);
			MichatApplication.recorderIntent.putExtra("high_quality", isHighQuality);
			MichatApplication.recorderIntent.putExtra("max_file_size", maxSpace);
			
			context.startService(MichatApplication.recorderIntent);
		}
	}
	
	public static void stopRecord(Context context){
		// Expects MichatApplication.recorderIntent to be set, and reuses that stored intent with
		// its action overwritten to stop.
		MichatApplication.recorderIntent.putExtra("action_type", RECORD_TYPE_STOP);
		context.startService(MichatApplication.recorderIntent);
	}

	
	public static int getAmplitude() {
		// Returns 0 when no recorder exists; otherwise it returns MediaRecorder's peak amplitude
		// since the last call.
		return (recorder == null) ? 0 : recorder.getMaxAmplitude();
	}
}
