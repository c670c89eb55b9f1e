/*
 * Runs 100 ms after the drawer closes. It restores the handle image's width through the activity
 * reference held by MainDrawerCloseListener.
 */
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
    // Undoes the MATCH_PARENT width set when the drawer opened.
    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    this.listener.activity.handleImage.setLayoutParams(layoutParams);
    // invalidate() asks for a redraw at the restored width.
    this.listener.activity.handleImage.invalidate();
  }
}
