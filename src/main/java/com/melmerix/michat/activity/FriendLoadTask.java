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
		// Runs on the UI thread; the refresh indicator is shown only when the list is visible.
		if (activity.listView.getVisibility() == ListView.VISIBLE) {
			activity.listView.setLoading();
		}
	}

	@Override
	protected ArrayList<ContactInfo> doInBackground(Void... paramArrayOfVoid) {
		// Hands back the activity's own list rather than loading anything.
		ArrayList<ContactInfo> result = activity.friendList;
		return result;
	}

	@Override
	protected void onPostExecute(ArrayList<ContactInfo> paramArrayList) {
		super.onPostExecute(paramArrayList);
		// Created on the UI thread, so refreshList runs there after friendRefreshDelay
		// milliseconds; the returned list itself is not used.
		Handler localHandler = new Handler();
		Runnable localRunnable = new FriendRefreshRunnable(this);
		int i = MichatApplication.friendRefreshDelay;
		localHandler.postDelayed(localRunnable, i);
	}
}
