/*
 * Action callback that starts a new FriendLoadTask for FriendMiChatActivity each time the action
 * fires.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.view.ActionCallback;

class FriendRefreshListener implements ActionCallback {

	final FriendMiChatActivity activity;

	FriendRefreshListener(FriendMiChatActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onAction() {
		new FriendLoadTask(activity).execute();
	}

}
