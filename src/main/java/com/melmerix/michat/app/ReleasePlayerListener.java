/*
 * Completion listener set by playAlert that releases a player once its sound has finished.
 */
package com.melmerix.michat.app;

import android.media.MediaPlayer;

class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
	}

}
