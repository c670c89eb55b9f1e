/*
 * Runnable that asks the record button to refresh its amplitude display.
 */
package com.melmerix.michat.view;

class RecordButtonTask implements Runnable {

    final RecordButton recordButton;

    RecordButtonTask(RecordButton recordButton) {
        this.recordButton = recordButton;
    }

    @Override
    public void run() {
        recordButton.updateAmplitude();
    }

}
