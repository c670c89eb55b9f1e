/*
 * A periodic poll posted through MainActivity.pollHandler. When pollState is 0 and no sync is
 * marked, it counts a poll, fetches the profile for userInfo.host, and shows a waiting dialog
 * whose cancel marks syncing. It reposts itself every 5 s while pollCount stays at or below 60 and
 * syncing is unset. Otherwise it stops polling and shows SmsWaitDialog. Runs past the null check
 * set pollState to -1, so the fetch step repeats only after pollState is set back to 0.
 */
package com.melmerix.michat.activity;

import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.dialog.SmsWaitDialog;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.view.LoadingDialog;
import com.melmerix.michat.view.MessageToast;

class MainPollTask
  implements Runnable
{
  final MainActivity activity;

  MainPollTask(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public void run()
  {
    // Without userInfo the task neither reposts nor changes pollState, so polling ends quietly.
    if (this.activity.userInfo == null)
      return;
    if ((this.activity.pollState == 0) && (!this.activity.syncing))
    {
      this.activity.pollCount = this.activity.pollCount + 1;
      TaskLauncher.fetchProfile(this.activity, this.activity.userInfo.host);
      if (this.activity.waitingDialog == null)
        this.activity.waitingDialog = new LoadingDialog(this.activity, this.activity.getString(R.string.server_certificate_hint));
      this.activity.waitingDialog.setCanceledOnTouchOutside(false);
      // A new cancel listener is attached on each pass. Cancelling the dialog sets syncing, which
      // ends the loop below.
      this.activity.waitingDialog.setOnCancelListener(new MainCancelListener(this));
      if ((this.activity.waitingDialog != null) && (!this.activity.waitingDialog.isShowing()) && (!this.activity.syncing))
      {
        try
        {
          this.activity.waitingDialog.show();
          this.activity.syncing = false;
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
      }
    }
    if (this.activity.pollHandler != null)
    {
      // polls every 5 seconds, at most 60 times, until cancelled
      if ((this.activity.pollCount <= 60) && (!this.activity.syncing))
      {
        this.activity.pollHandler.postDelayed(this, 5000L);
      }
      else
      {
        this.activity.stopPolling();
        // An smsMode of 302 picks dialog type 0, and any other value picks type 1.
        int dialogType = this.activity.smsMode == 302 ? 0 : 1;
        try
        {
          new SmsWaitDialog(dialogType).show(this.activity.fragmentManager, "smssent");
        }
        catch (Exception exception)
        {
          // If showing the dialog throws, a long toast gives the wait hint instead.
          MessageToast.makeText(this.activity.context, R.string.mbno_reg_wait, Toast.LENGTH_LONG).show();
        }
      }
    }
    this.activity.pollState = -1;
  }
}
