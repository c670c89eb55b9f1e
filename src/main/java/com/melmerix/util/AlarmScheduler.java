/*
 * Schedules and cancels a repeating wakeup alarm that starts a service. Both methods build the
 * same intent (component plus action, request code 0), so a cancel call matches the PendingIntent
 * that a schedule call created.
 */
package com.melmerix.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmScheduler {
	public static void scheduleRepeating(Context context,int intervalSeconds, Class<?> alarmReceiverClass, String intentAction){
		AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, alarmReceiverClass);
		intent.setAction(intentAction);
		PendingIntent pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The first trigger fires at once. The period is intervalSeconds * 1000 in int
		// milliseconds, so 60 gives 60000.
		mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), intervalSeconds*1000, pIntent);
	}
	
	public static void cancelScheduled(Context context, Class<?> alarmReceiverClass, String intentAction){
		AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, alarmReceiverClass);
		intent.setAction(intentAction);
		PendingIntent pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mgr.cancel(pIntent);
	}
}
