/*
 * Stops the recording in RecorderService when a call rings or goes off hook. A return to idle does
 * nothing, and incomingNumber is not used.
 */
package com.melmerix.michat.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class RecorderCallListener extends PhoneStateListener {
	final RecorderService recorder;
	
	RecorderCallListener(RecorderService rs) {
		recorder = rs;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// any call activity stops the recording
		if (state != TelephonyManager.CALL_STATE_IDLE) {
			recorder.stopRecording();
		}
	}
}
