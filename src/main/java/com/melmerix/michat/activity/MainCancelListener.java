/*
 * Sets MainActivity.syncing when the poll's waiting dialog is cancelled, so MainPollTask stops
 * polling on its next run.
 */
package com.melmerix.michat.activity;

import android.content.DialogInterface;

class MainCancelListener
  implements DialogInterface.OnCancelListener
{
  final MainPollTask task;

  MainCancelListener(MainPollTask pollTask)
  {
    this.task = pollTask;
  }

  public void onCancel(DialogInterface dialog)
  {
    this.task.activity.syncing = true;
  }
}
