/*
 * Receives int codes: onStateChanged for each playback state, onError for failures.
 */
package com.melmerix.util;

/**
 * Told by AudioPlayer when playback changes state (0 idle, 1 paused, 2 playing) or fails.
 */
public interface PlayListener {
	void onStateChanged(int state);

	void onError(int error);
}
