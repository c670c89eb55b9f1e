package com.melmerix.michat.fragment;

import com.melmerix.michat.activity.BaseActivity;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.view.ActionCallback;

/**
 * Pull-to-refresh callback for the message list. It asks TaskLauncher to fetch recent chats for
 * the host activity, cast to BaseActivity, and puts the list in its loading state.
 */
class MessageRefreshListener implements ActionCallback {

	final MessageFragment fragment;

	MessageRefreshListener(MessageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAction() {
		TaskLauncher.fetchRecentChats((BaseActivity) fragment.getActivity());
		fragment.setRefreshing(true);
	}
}
