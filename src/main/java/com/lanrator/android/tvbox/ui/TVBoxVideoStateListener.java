/*
 * Forwards camera open and close changes from the capture layer to the activity's meeting client.
 * Changes are dropped while the meeting client is null.
 */
package com.lanrator.android.tvbox.ui;

import com.lanrator.android.capture.CaptureStateListener;

class TVBoxVideoStateListener implements CaptureStateListener {
	final TVBoxActivity activity;

	TVBoxVideoStateListener(TVBoxActivity act) {
		activity = act;
	}

	@Override
	public void onCameraStateChanged(boolean cameraOpen) {
		//转发摄像头状态
		if (activity.meetingClient != null) {
			activity.meetingClient.onCameraStateChanged(cameraOpen);
		}
	}

}
