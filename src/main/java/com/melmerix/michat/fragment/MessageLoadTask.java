package com.melmerix.michat.fragment;

import android.os.AsyncTask;
import android.os.Handler;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.chat.UploadRecord;

import java.util.List;

/**
 * Reads the chat session list from DataGateway on a background thread, storing it in the
 * fragment's sessions field and also returning it. On the main thread, the badge is refreshed at
 * once. MessageUpdateRunnable shows the list after MichatApplication.friendRefreshDelay, reading
 * the fragment field rather than the task's result.
 */
class MessageLoadTask extends AsyncTask<Void, Void, List<UploadRecord>> {

	final MessageFragment fragment;

	MessageLoadTask(MessageFragment fragment) {
		this.fragment = fragment;
	}

	protected List<UploadRecord> queryMessageSessions(Void params[]) {
		fragment.sessions = DataGateway.getChatList();
		return fragment.sessions;
	}

	protected void onSessionsLoaded(List<UploadRecord> result) {
		super.onPostExecute(result);
		(new Handler()).postDelayed(new MessageUpdateRunnable(this),
				MichatApplication.friendRefreshDelay);
		fragment.refreshMain();
	}

	@Override
	protected List<UploadRecord> doInBackground(Void... params) {
		return queryMessageSessions(params);
	}

	@Override
	protected void onPostExecute(List<UploadRecord> sessions) {
		onSessionsLoaded(sessions);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
