/*
 * Captures microphone PCM on its own thread and passes each read to native code and to
 * AudioPlayer.reportLevel as a capture level. init builds the AudioRecord and sets recording to
 * true. start then runs the read loop until requestStop clears the flag, after which the thread
 * stops and releases the recorder itself.
 */
package com.lanrator.android.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lanrator.android.natives.NativeFuncs;

public class AudioRecorder extends Thread {

	protected AudioRecord audioRecord;
	protected int bufferSize;
	protected boolean recording;
	protected byte[] buffer;
	final AudioPlayer player;

	public AudioRecorder(AudioPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void run() {
		try {
			// If init failed or the record did not initialize, the thread ends without reading.
			if (audioRecord == null || audioRecord.getState() != android.media.AudioRecord.STATE_INITIALIZED)
				audioRecord = null;
			else {
				audioRecord.startRecording();
				while (recording) {
					// Reads at most 320 bytes per pass into a buffer sized to the device minimum.
					int bytesRead = audioRecord.read(buffer, 0, 320);
					NativeFuncs.nativeRawVoiceCaptured(buffer, bytesRead);
					player.reportLevel(buffer, bytesRead, 0, false);
				}
				audioRecord.stop();
				audioRecord.release();
			}
			audioRecord = null;
			buffer = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void init() {
		bufferSize = AudioRecord.getMinBufferSize(AudioPlayer.captureSampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, AudioPlayer.captureSampleRate,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			buffer = new byte[bufferSize];
			recording = true;
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the flag and sleeps one second to give the loop time to exit; it does not join the
	 * thread.
	 */
	public void requestStop() {
		recording = false;
		try {
			Thread.sleep(1000);
		}
		catch (Exception ex) {}
	}
}
