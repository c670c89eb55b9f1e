/*
 * Receives capture and playback loudness levels, each clamped to 0..100 by AudioPlayer before
 * delivery.
 */
package com.lanrator.android.capture;

public interface AudioLevelListener {
	public void onCaptureLevel(int level);
	public void onPlaybackLevel(int level);
}
