/*
 * Refreshes FriendMiChatActivity's friend list in three steps. It shows the loading state if the
 * list is visible, hands back the activity's current friendList from the background step, then
 * posts FriendRefreshRunnable so refreshList runs after friendRefreshDelay milliseconds.
 */
package com.melmerix.michat.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ListView;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ContactInfo;

import java.util.ArrayList;

class FriendLoadTask extends AsyncTask<Void, String, ArrayList<ContactInfo>> {

	final FriendMiChatActivity activity;

	FriendLoadTask(FriendMiChatActivity activity) {
	    this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity.listView.getVisibility() == ListView.VISIBLE) {
			activity.listView.setLoading();
		}
	}

	@Override
	protected ArrayList<ContactInfo> doInBackground(Void... params) {
		return activity.friendList;
	}

	@Override
	protected void onPostExecute(ArrayList<ContactInfo> friends) {
		super.onPostExecute(friends);
		// onPostExecute runs on the main thread, so this Handler posts there and refreshList runs
		// on the UI thread.
		Handler handler = new Handler();
		Runnable refreshRunnable = new FriendRefreshRunnable(this);
		int delay = MichatApplication.friendRefreshDelay;
		handler.postDelayed(refreshRunnable, delay);
	}
}
