package com.melmerix.michat.activity;

import android.view.ViewGroup;

class MainDrawerCloseRunnable
  implements Runnable
{
  final MainDrawerCloseListener listener;

  MainDrawerCloseRunnable(MainDrawerCloseListener closeListener)
  {
    this.listener = closeListener;
  }

  public void run()
  {
    ViewGroup.LayoutParams layoutParams = this.listener.activity.handleImage.getLayoutParams();
    // -2 is WRAP_CONTENT. It undoes the MATCH_PARENT width set when the drawer opened.
    layoutParams.width = -2;
    this.listener.activity.handleImage.setLayoutParams(layoutParams);
    this.listener.activity.handleImage.invalidate();
  }
}
