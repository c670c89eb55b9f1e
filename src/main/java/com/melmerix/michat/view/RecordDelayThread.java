/*
 * Waits one second on a background thread, then sends message 0 to the record button's
 * countdownHandler.
 */
package com.melmerix.michat.view;

class RecordDelayThread extends Thread {
    final RecordButton recordButton;

    RecordDelayThread(RecordButton recordButton){
        this.recordButton = recordButton;
    }

    @Override
    public void run() {
        // An interrupted sleep still sends the message.
        try {
            Thread.sleep(1000);
        } catch (Exception e) {

        }
        recordButton.countdownHandler.sendEmptyMessage(0);
    }
}
