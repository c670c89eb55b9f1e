/*
 * Starts or stops the push service when connectivity broadcasts arrive. A broadcast flagged as
 * having no connectivity stops the service. Otherwise the service starts only when the active
 * network reports available and either the app is in the foreground or
 * MichatApplication.receiveLogoutMsg is set. The foreground test looks at the top activity of the
 * top running task.
 */
package com.melmerix.michat.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.service.MiChatPushService;
import com.melmerix.util.ServiceUtils;

import java.util.List;

public class NetStatReceiver extends BroadcastReceiver {

	private ConnectivityManager connectivityManager;

	private NetworkInfo networkInfo;

	private boolean appInForeground = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The foreground state is recomputed on every broadcast. The field only holds the latest
		// value.
		appInForeground = isAppForeground();
		Intent startServiceIntent = new Intent(context, MiChatPushService.class);
		// A broadcast without this extra reads as false and goes on to the network check.
		Boolean isNotAvailable = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		if (isNotAvailable) {
			ServiceUtils.stopService(context, MiChatPushService.class, "");
		} else {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();
			// Example: network available, app in the background, receiveLogoutMsg false. Nothing
			// is started, and nothing is stopped either.
			if (networkInfo != null && networkInfo.isAvailable()
					&& (appInForeground || MichatApplication.receiveLogoutMsg))
				ServiceUtils.startService(context, MiChatPushService.class, "");
		}
	}

	protected boolean isAppForeground() {
		ActivityManager manager = (ActivityManager) MichatApplication
				.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is checked, and an empty list counts as background. The app is in the
		// foreground when that task's top activity belongs to com.melmerix.michat.
		List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
		if (taskList.size() <= 0)
			return false;
		ComponentName cn = taskList.get(0).topActivity;

		return "com.melmerix.michat".equals(cn.getPackageName());
	}
}
