/*
 * Switches the call's audio between earpiece and speakerphone through the app-wide AudioManager.
 * It keeps the audioEnabled flag and the button icon in step with the switch.
 */
package com.melmerix.michat.view;

import android.media.AudioManager;
import android.view.View;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;

class SpeakerToggleListener implements View.OnClickListener{
	final CallOperationView operationView;
	SpeakerToggleListener(CallOperationView view){
		operationView=view;
	}
	@Override
	public void onClick(View v) {
		// Clicks before the call has started are ignored, so the audio mode stays as it is.
		if(!operationView.started) return;
		if(operationView.audioEnabled){
			MichatApplication.audioManager.setMode(AudioManager.MODE_IN_CALL);
			MichatApplication.audioManager.setSpeakerphoneOn(false);
			operationView.speakButton.setImageResource(R.drawable.call_speak_on);
			operationView.audioEnabled=false;
		}
		else{
			MichatApplication.audioManager.setMode(AudioManager.MODE_NORMAL);
			MichatApplication.audioManager.setSpeakerphoneOn(true);
			operationView.speakButton.setImageResource(R.drawable.call_speak_off);
			operationView.audioEnabled=true;
		}
	}
}
