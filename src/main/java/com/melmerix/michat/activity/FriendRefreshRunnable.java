/*
 * Delayed step posted by FriendLoadTask that asks the task's activity to refresh its list.
 */
package com.melmerix.michat.activity;

class FriendRefreshRunnable implements Runnable {

	final FriendLoadTask task;

	FriendRefreshRunnable(FriendLoadTask task) {
	    this.task = task;
	}

	@Override
	public void run() {
        task.activity.refreshList();
	}

}
