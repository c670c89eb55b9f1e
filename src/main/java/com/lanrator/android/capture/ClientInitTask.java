/*
 * Builds the client's AudioPlayer on a background thread and stores it in
 * MeetingClient.audioPlayer.
 */
package com.lanrator.android.capture;

class ClientInitTask implements Runnable {

	ClientInitTask(MeetingClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.audioPlayer = new AudioPlayer();
	}

	final MeetingClient client;
}
