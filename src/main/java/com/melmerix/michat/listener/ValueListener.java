package com.melmerix.michat.listener;

/**
 * Callback of a download: its start, the bytes downloaded so far and whether it succeeded.
 */
public interface ValueListener {
	void onStart();
	void onProgress( float downloaded );
	void onFinish( boolean success );
}
