/*
 * Watches content changes. On each change it restarts MainActivity's polling, unless polling
 * already has a handler or the activity is stopped.
 */
package com.melmerix.michat.activity;

import android.database.ContentObserver;
import android.os.Handler;

class MainContactObserver extends ContentObserver
{
  final MainActivity activity;

  public MainContactObserver(MainActivity mainActivity, Handler handler)
  {
    super(handler);
    this.activity = mainActivity;
  }

  public void onChange(boolean selfChange)
  {
    super.onChange(selfChange);
    // The null check stops a burst of changes from starting a second polling loop.
    if ((this.activity.pollHandler == null) && (!this.activity.stopped))
      this.activity.startPolling();
  }
}
