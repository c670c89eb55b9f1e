/*
 * Routes system and app broadcasts to MainActivity. Screen on and off only record a string in
 * MichatApplication.screenOnAction. Push and net-call actions post messages to mainHandler, which
 * reloads sessions or fetches one sender's messages. Friend and contact-count actions reload or
 * retitle the contacts fragment. A new-user-id action starts GetUserService when the push service
 * is not running.
 */
package com.melmerix.michat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.service.GetUserService;

public class MainBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;

	public MainBroadcastReceiver(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			MichatApplication.screenOnAction = "ACTION_SCREEN_OFF";
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			MichatApplication.screenOnAction = "ACTION_SCREEN_ON";
		} else if (("com.android.michat.pushservice".equals(action))
				|| ("com.android.michat.netcall".equals(action))) {
			// Both actions post the same message. In MainHandler, what 1 reloads the session list.
			this.activity.mainHandler.sendEmptyMessage(1);
		} else if ("com.android.michat.pushservice.active".equals(action)) {
			// The sender id travels as message.obj, and what 0 makes MainHandler fetch that
			// sender's messages.
			String fromUserid = intent.getStringExtra("push_service_fromuserid");
			Message message = this.activity.mainHandler.obtainMessage();
			message.obj = fromUserid;
			message.what = 0;
			this.activity.mainHandler.sendMessage(message);
		} else if ("push_new_friend".equals(action)) {
			if (this.activity.contactsFragment != null)
				this.activity.contactsFragment.loadContacts();
		} else if ("push_new_userid".equals(action)) {
			Intent serviceIntent = new Intent(this.activity, GetUserService.class);
			// The service starts only when MainActivity reports the push service stopped.
			// Otherwise the built intent is dropped.
			if (!this.activity.isPushServiceRunning()) {
				serviceIntent.putExtra("regs_flag", false);
				// userInfo must be non-null here, or reading userName throws.
				serviceIntent.putExtra("suer", this.activity.userInfo.userName);
				this.activity.startService(serviceIntent);
			}
		} else if ("com.melmerix.michat.receiver.ContactsNumberRecevier".equals(action)
				&& (this.activity.contactsFragment != null) && (this.activity.contactsTab.getChecked())) {
			// The title is only updated while the contacts tab is checked and its fragment exists.
			// The new title takes the fragment's count.
			this.activity.updateTitle(this.activity.contactsFragment.getCount());
		}
	}
}
