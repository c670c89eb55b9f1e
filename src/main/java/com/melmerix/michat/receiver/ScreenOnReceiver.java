/*
 * Starts the push service on each broadcast it receives, without reading the intent. The service's
 * own settings check decides whether a connection opens.
 */
package com.melmerix.michat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmerix.michat.service.MiChatPushService;
import com.melmerix.util.ServiceUtils;

public class ScreenOnReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ServiceUtils.startService(context, MiChatPushService.class, "");
	}

}
