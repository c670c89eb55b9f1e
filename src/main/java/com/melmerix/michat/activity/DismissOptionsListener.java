/*
 * Close-button handler for ChatActivity's options dialog, which onCreateDialog must already have
 * created.
 */
package com.melmerix.michat.activity;

import android.view.View;

class DismissOptionsListener implements View.OnClickListener {
	   final ChatActivity activity;

	    DismissOptionsListener(ChatActivity chatActivity) {
	        this.activity = chatActivity;
	    }

	    @Override
	    public void onClick(View view) {
	        activity.optionsDialog.dismiss();
	    }
	}
