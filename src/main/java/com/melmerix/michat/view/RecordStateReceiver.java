/*
 * Turns sound recorder broadcasts into record button updates: one action carries recording state
 * and errors, the other the remaining countdown.
 */
package com.melmerix.michat.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RecordStateReceiver extends BroadcastReceiver {

    final RecordButton recordButton;

    public RecordStateReceiver(RecordButton recordButton) {
        this.recordButton = recordButton;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.android.soundrecorder.broadcast".equals(action)) {
            // Missing extras default to not recording, prepared and no error.
            boolean isRecording = intent.getBooleanExtra("is_recording", false);
            boolean recordPreparedOk = intent.getBooleanExtra("RecordPreparedOk", true);
            int errorCode = intent.getIntExtra("error_code", 0);
            // Any nonzero error code resets the button to not prepared and not recording, then
            // sends a countdown of -1.
            if (errorCode == 0) {
                recordButton.updateViewState(recordPreparedOk, isRecording);
            } else {
                recordButton.updateViewState(false, false);
                recordButton.onCountdownTick(-1);
            }
        } else if ("com.android.soundrecorder.broadcast.updatetime".equals(action)) {
            // Defaults to 60 when the extra is absent.
            int countDownTime = intent.getIntExtra("CountDownTime", 60);
            recordButton.onCountdownTick(countDownTime);
        }
    }
}
