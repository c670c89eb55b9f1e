/*
 * Plays 16 kHz mono 16-bit PCM through a streaming AudioTrack and owns the microphone recorder
 * thread. Incoming audio reaches the track either directly through writePcm or through
 * pendingChunks. run() drains pendingChunks under the shared lock and regroups the chunks into
 * bufferSize writes. startCapture and stopCapture create or stop an AudioRecorder and switch
 * native echo cancellation, while reportLevel turns sample bytes into a level for the listener.
 * release must come last: it stops capture, ends the run loop and frees the track.
 */
package com.lanrator.android.capture;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.lanrator.android.natives.NativeFuncs;

import java.util.ArrayList;

public class AudioPlayer extends Thread {

	/**
	 * Static, so constructing another AudioPlayer replaces the track that every instance writes to
	 * and releases.
	 */
	static AudioTrack track = null;
	static int bufferSize;
	private static int playSampleRate = 16000;
	static int captureSampleRate = 16000;
	AudioRecorder recorder = null;
	ArrayList<AudioChunk> pendingChunks = new ArrayList<AudioChunk>();
	public static final Object lock = new Object();
	private boolean ready = false;
	private boolean aecEnabled = false;
	private boolean aecRequested = true;
	private int echoDelayMs = 80;
	private AudioLevelListener levelListener = null;

	public AudioPlayer() {
		bufferSize = AudioTrack.getMinBufferSize(playSampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// Floors the size at 3200 bytes: a device minimum of 1280 becomes 3200, while 4096 stays
		// 4096.
		bufferSize = bufferSize > 3200 ? bufferSize : 3200;
		track = new AudioTrack(AudioManager.STREAM_MUSIC, playSampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
		// If the track fails to initialize, ready stays false, so writePcm drops all data and
		// run() exits at once.
		if (track.getState() == AudioTrack.STATE_INITIALIZED) {
			ready = true;
			track.play();
		}
	}

	/**
	 * Averages the positive bytes among the first size/2 bytes and doubles the mean. Playback
	 * scales it by 10/13, and capture also inverts it as |level-100|. Example: positive bytes
	 * averaging 26 give 52, then 40; playback reports 40 and capture reports 60. The returned
	 * value is not clamped.
	 */
	int reportLevel(byte[] buffer, int size, int offset, boolean playback) {
		int i;
		int sum = 0;
		int count = 0;
		int level = 0;
		// An offset of 8 skips averaging, so level stays 0 and capture then reports 100.
		if (offset != 8) {
			for (i = 0; i < size >> 1; i++) {
				if (buffer[i] > 0) {
					sum += (short) buffer[i];
					count += 1;
				}
			}
			// With no positive bytes (silence, or size 0) the level stays 0; integer division
			// truncates the mean.
			if (count > 0)
				level = (sum / count) * 2;
		}
		if (playback) {
			level = level * 10;
			level = level / 13;
			if (levelListener != null)
				levelListener.onPlaybackLevel(level > 100 ? 100 : (level < 0 ? 0 : level));
		}
		else {
			level = level * 10;
			level = level / 13;
			level = Math.abs(level - 100);
			if (levelListener != null)
				levelListener.onCaptureLevel(level > 100 ? 100 : (level < 0 ? 0 : level));
		}
		return level;
	}

	/**
	 * aecRequested is never changed in this class, so this always asks to enable.
	 */
	public void applyEchoCancel() {
		enableEchoCancel(aecRequested);
	}

	public void enableEchoCancel(boolean enable) {
		// Does nothing unless setAecEnabled(true) ran first; startCapture sets the flag before
		// calling applyEchoCancel for this reason.
		if (aecEnabled) {
			Log.d("AudioRecPlay", android.os.Build.MODEL);
			// One specific device model pins the echo delay at 80 ms.
			if ("IdeaTabV2010A".equals(android.os.Build.MODEL)) {
				echoDelayMs = 80;
			}
			Log.d("ActiveMeeting7","Enable AEC--" + (enable ? "true" : "false") + "--echoTime= " + echoDelayMs);
			// Passes 1 or 0 for on/off, the capture rate and the echo delay in ms to native code.
			NativeFuncs.nativeEnableAEC(enable ? 1 : 0, captureSampleRate, echoDelayMs);
		}
	}

	public void setAecEnabled(boolean enabled) {
		aecEnabled = enabled;
	}

	/**
	 * Does nothing while a recorder exists. init must precede start so the thread finds a built
	 * AudioRecord.
	 */
	public void startCapture() {

		if (recorder == null) {
			recorder = new AudioRecorder(this);
			recorder.init();
			recorder.start();
			setAecEnabled(true);
			applyEchoCancel();
		}
	}

	/**
	 * requestStop blocks the caller for about one second. Only the local AEC flag is cleared here,
	 * with no native call.
	 */
	public void stopCapture() {
		if (recorder != null) {
			recorder.requestStop();
			recorder = null;
		}
		setAecEnabled(false);
	}

	/**
	 * Writes straight to the track on the caller's thread, bypassing pendingChunks. A level is
	 * reported only when the whole length was accepted.
	 */
	public void writePcm(byte[] buffer, int len) {
		if (ready) {
			int wrote = 0;
			wrote = track.write(buffer, 0, len);
			if (wrote >= len) {
				reportLevel(buffer, wrote, 0, true);
			}
		}
	}

	@Override
	public void run() {
		// Staging buffer that collects small chunks until exactly bufferSize bytes can be written.
		byte[] buffer = new byte[bufferSize];
		try {
			int bufferOffset = 0;
			// Chunks are moved to this local list so track writes happen outside the lock and do
			// not block producers.
			ArrayList<AudioChunk> chunks = new ArrayList<AudioChunk>();
			while (ready) {
				synchronized (lock) {
					// Wakes on notify or after 100 ms, so ready becoming false is seen within
					// roughly that time.
					lock.wait(100);
					// queue too long, discard old chunks
					if (pendingChunks.size()>50) {
						// With 60 queued chunks, the oldest 50 are dropped and 10 are kept.
						for (int i = 0; i < 50; i++) {
							pendingChunks.remove(0);
						}
					}
					while(pendingChunks.size() > 0) {
						AudioChunk chunk = pendingChunks.remove(0);
						chunks.add(chunk);
					}
				}
				while (chunks.size() > 0) {
					AudioChunk chunk = chunks.remove(0);
					// A chunk at least as large as the buffer is written whole; any partly staged
					// data stays in buffer for later.
					if (chunk.length >= bufferSize) {
						int written = track.write(chunk.data, 0, chunk.length);
						reportLevel(buffer, written, 0, true);
					}
					else {
						// Example with bufferSize 3200, bufferOffset 3000 and a 500-byte chunk:
						// 200 bytes fill the buffer and 3200 are written. The remaining 300 bytes
						// move to the front and bufferOffset becomes 300. remaining always fits,
						// because chunk.length < bufferSize.
						if (bufferOffset + chunk.length > bufferSize) {
							System.arraycopy(chunk.data, 0, buffer, bufferOffset, bufferSize-bufferOffset);
							int written = track.write(buffer, 0, bufferSize);
							// keep what's left for further processing
							int remaining = chunk.length-(bufferSize-bufferOffset);
							System.arraycopy(chunk.data, bufferSize-bufferOffset, buffer, 0, remaining);
							reportLevel(buffer, written, 0, true);
							bufferOffset = remaining;
						}
						else {
							System.arraycopy(chunk.data, 0, buffer, bufferOffset, chunk.length);
							bufferOffset += chunk.length;
							// Flushes only when the buffer is exactly full, then restarts staging
							// at 0.
							if (bufferOffset == bufferSize) {
								int written = track.write(buffer, 0, bufferSize);
								reportLevel(buffer, written, 0, true);
								bufferOffset = 0;
							}
						}
					}
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Setting ready to false ends run() after its current wait. Capture is stopped first because
	 * stopCapture uses the recorder.
	 */
	public void release() {
		stopCapture();
		ready = false;
		track.release();
	}

}
