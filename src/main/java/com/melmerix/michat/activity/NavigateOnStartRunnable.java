/*
 * Start-screen step for WelcomeActivity that chooses between going straight on and showing the
 * welcome buttons.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.chat.SessionInfo;

class NavigateOnStartRunnable implements Runnable {
	   final WelcomeActivity activity;

	    NavigateOnStartRunnable(WelcomeActivity welcomeActivity) {
	        this.activity = welcomeActivity;
	    }

	    @Override
	    public void run() {
	        SessionInfo sessionInfo = DataGateway.getCurrentUserProfile();
	        // A stored profile with a non-empty user name opens MainActivity and closes the
	        // welcome screen. Otherwise the image is hidden and the bottom buttons are shown.
	        if (sessionInfo != null && !TextUtils.isEmpty(sessionInfo.userName)) {
	            Intent intent = new Intent(this.activity, MainActivity.class);
	            this.activity.startActivity(intent);
	            this.activity.finish();
	            return;
	        }
	        this.activity.imageLayout.setVisibility(View.GONE);
	        this.activity.bottomButtonLayout.setVisibility(View.VISIBLE);
	    }
	}
