/*
 * Turns raw call-state reports into hook calls that subclasses override, skipping any report that
 * repeats the previous state. Ringing and off-hook save the current audio mode into
 * MichatApplication.ringerState and set MichatApplication.pendingFlag, while idle clears the flag
 * and sets the audio mode back to normal. The previous state and inCall decide which hook runs:
 * off-hook after ringing counts as an established call, off-hook from idle counts as dialing, and
 * idle straight after ringing counts as a missed call.
 */
package com.melmerix.michat.service;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.melmerix.michat.app.MichatApplication;

/**
 * Phone state listener that tracks call state changes and restores the audio mode
 */
public class CallStateListener extends PhoneStateListener {
	private int lastState = TelephonyManager.CALL_STATE_IDLE;
	private Context context;
	/**
	 * Set on ringing and cleared only on an outgoing off-hook, not at idle; e.g. ringing,
	 * off-hook, idle calls onCallEstablished at off-hook and again at idle.
	 */
	private boolean inCall;

	public CallStateListener(Context context) {
		this.context = context;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		if (lastState == state) {
			return;
		}
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
		{
			rememberAudioMode();
			MichatApplication.pendingFlag = true;
			
			inCall = true;
			onIncomingRing();
			break;
		} case TelephonyManager.CALL_STATE_OFFHOOK:
		{
			MichatApplication.pendingFlag = true;
			
			if (lastState != TelephonyManager.CALL_STATE_RINGING) {
				inCall = false;
				onDialing();
			} else {
				onCallEstablished();
			}
			rememberAudioMode();
			break;
		} case TelephonyManager.CALL_STATE_IDLE:
		{
			MichatApplication.pendingFlag = false;
			
			setNormalAudioMode();
			if (lastState == TelephonyManager.CALL_STATE_RINGING) {
				onMissedCall();
			} else if (inCall) {
				onCallEstablished();
			} else {
				onIdle();
			}
			break;
		}
		}

		lastState = state;
	}

	protected void onDialing() {};
	protected void onIncomingRing() {};
	protected void onIdle() {};
	protected void onMissedCall() {};
	protected void onCallEstablished() {};

	
	public void rememberAudioMode() {
		MichatApplication.ringerState = MichatApplication.audioManager.getMode();
	}

	public void setNormalAudioMode() {
		if (MichatApplication.audioManager != null) {
			MichatApplication.audioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}
}
