/*
 * One tick of the call timer: while timing, schedules timerRunnable again in one second and
 * signals timerHandler with message 0.
 */
package com.melmerix.michat.view;

class CallInfoTick implements Runnable {

    final CallInfoView callInfoView;

    CallInfoTick(CallInfoView callInfoView) {
        this.callInfoView = callInfoView;
    }

    @Override
    public void run() {
        // Clearing timing stops the chain after the current tick.
        if (callInfoView.timing) {
            callInfoView.uiHandler.postDelayed(callInfoView.timerRunnable, 1000);
            callInfoView.timerHandler.sendEmptyMessage(0);
        }
    }
}
