/*
 * Receives true once a camera opens and starts its preview, and false when that camera is
 * released.
 */
package com.lanrator.android.capture;

public interface CaptureStateListener
{
	public void onCameraStateChanged(boolean bStart);
}
