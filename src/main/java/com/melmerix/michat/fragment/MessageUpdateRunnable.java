package com.melmerix.michat.fragment;

import android.view.View;

/**
 * Delayed display step for the message list. It shows the fragment's sessions when there are any,
 * or else the empty view.
 */
class MessageUpdateRunnable implements Runnable {

	final MessageLoadTask task;

	MessageUpdateRunnable(MessageLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if (this.task.fragment.sessions != null && this.task.fragment.sessions.size() > 0) {
			this.task.fragment.emptyView.setVisibility(View.GONE);
			this.task.fragment.listView.setVisibility(View.VISIBLE);
			this.task.fragment.adapter.setMessages(this.task.fragment.sessions);
		} else {
			this.task.fragment.emptyView.setVisibility(View.VISIBLE);
			this.task.fragment.listView.setVisibility(View.GONE);
		}
		// Called on both branches, so a pull-to-refresh always finishes after a load.
		this.task.fragment.setRefreshing(false);
	}
}
