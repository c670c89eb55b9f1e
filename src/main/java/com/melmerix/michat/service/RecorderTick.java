/*
 * Posted on RecorderService's handler, each run calls onTick only while the static recorder exists
 * and timerRunning is true.
 */
package com.melmerix.michat.service;

class RecorderTick implements Runnable {
	
	final RecorderService recorder;

	RecorderTick(RecorderService rs) {
		recorder = rs;
	}

	@Override
	public void run() {
		if( (RecorderService.recorder != null) && (recorder.timerRunning ) ) {
			recorder.onTick();
		}
	}
}
