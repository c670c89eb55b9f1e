/*
 * Dispatches clicks on the About screen by the Integer tag each view carries. Tag 402 opens the
 * agreement, tag 458 starts an info fetch through TaskLauncher, and other tags do nothing.
 */
package com.melmerix.michat.activity;

import android.view.View;

import com.melmerix.michat.net.TaskLauncher;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity aboutActivity)
    {
      this.activity = aboutActivity;
    }

    public void onClick(View view)
    {
      // Every clicked view must carry an Integer tag, because a null tag fails on unboxing.
      switch (((Integer)view.getTag()).intValue())
      {
      case 402:
        this.activity.openAgreement();
        break;
      case 458:
        TaskLauncher.fetchInfoOnHandle(this.activity);
        break;
      default:
        break;
      }
  }
}
