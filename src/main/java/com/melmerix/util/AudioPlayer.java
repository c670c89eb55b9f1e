/*
 * One shared player for voice clips. play stops any earlier clip, builds a new MediaPlayer for the
 * path, and reports state changes and errors to a single listener. The MediaPlayer is held in a
 * static field. Stop, completion, error and a failed start all release it and set it to null
 * before the state goes back to idle.
 */
package com.melmerix.util;

import android.media.MediaPlayer;

import com.melmerix.michat.app.MichatApplication;

import java.io.File;

/**
 * Plays one voice message at a time. States: 0 idle, 1 paused, 2 playing. Errors told to the
 * listener: -4 file missing, -3 playback failed.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	public static final int STATE_IDLE = 0;
	public static final int STATE_PAUSED = 1;
	public static final int STATE_PLAYING = 2;

	/** The key of the item whose clip was played last. */
	public static String currentKey = "";
	public static MediaPlayer mediaPlayer;

	private static AudioPlayer instance;
	private PlayListener listener;
	private int state = STATE_IDLE;
	private String path;
	private int streamType;

	public static synchronized AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	public void setListener(PlayListener listener) {
		this.listener = listener;
	}

	public int getState() {
		return state;
	}

	private void setState(int newState) {
		state = newState;
		// The chat screens switch to the earpiece by the proximity sensor only while a clip plays (2).
		MichatApplication.pendingCount = newState;
		if (listener != null) {
			listener.onStateChanged(newState);
		}
	}

	private void fail(int error) {
		// Release comes before the state change, so a listener reacting to idle never finds the
		// old player still set.
		release();
		setState(STATE_IDLE);
		if (listener != null) {
			listener.onError(error);
		}
	}

	/** Stops what plays and plays the file at path on the given stream. */
	public void play(String path, int streamType) {
		// When a clip is loaded, stop first reports idle. The listener then sees idle before the
		// new clip's playing state.
		stop();
		this.path = path;
		this.streamType = streamType;
		if (path == null || !new File(path).exists()) {
			fail(-4);
			return;
		}
		if (start(0)) {
			setState(STATE_PLAYING);
		}
	}

	private boolean start(int position) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(streamType);
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			// prepare is synchronous and blocks the calling thread while the file is opened.
			mediaPlayer.prepare();
			if (position > 0) {
				mediaPlayer.seekTo(position);
			}
			mediaPlayer.start();
			return true;
		} catch (Exception e) {
			// Any failure from set-up to start reports -3 through fail, which also releases the
			// half-built player.
			fail(-3);
			return false;
		}
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
			}
			release();
			setState(STATE_IDLE);
		}
	}

	public void pause() {
		if (mediaPlayer != null && state == STATE_PLAYING) {
			mediaPlayer.pause();
			setState(STATE_PAUSED);
		}
	}

	/**
	 * Moves playback to another stream (earpiece or speaker); a clip that plays goes on from where
	 * it was.
	 */
	public void setStreamType(MediaPlayer player, int type) {
		streamType = type;
		if (player != null && player == mediaPlayer && state == STATE_PLAYING) {
			int position = player.getCurrentPosition();
			release();
			// start builds a fresh MediaPlayer, so afterwards the static field holds the new
			// player, not player. The state stays playing.
			start(position);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		release();
		setState(STATE_IDLE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		fail(-3);
		// Returning true marks the error as handled, so MediaPlayer doesn't also call
		// onCompletion.
		return true;
	}

	/** The clip's length in whole seconds (rounded up), "0" when it can't be read. */
	public static String getAudioLength(String path) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			int ms = player.getDuration();
			// Rounds up: 1500 ms gives "2" and 1000 ms gives "1". An unknown duration of -1 gives
			// "0".
			return String.valueOf(ms <= 0 ? 0 : (ms + 999) / 1000);
		} catch (Exception e) {
			return "0";
		} finally {
			player.release();
		}
	}
}
