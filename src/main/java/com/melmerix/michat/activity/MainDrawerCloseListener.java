/*
 * When the sliding drawer closes, switches the handle image to the up selector. After 100 ms it
 * posts MainDrawerCloseRunnable, which shrinks the handle back.
 */
package com.melmerix.michat.activity;

import android.widget.SlidingDrawer;

import com.melmerix.michat.R;

class MainDrawerCloseListener
  implements SlidingDrawer.OnDrawerCloseListener
{
  final MainActivity activity;

  MainDrawerCloseListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public void onDrawerClosed()
  {
    this.activity.handleImage.setBackgroundResource(R.drawable.selector_drawer_up);
    this.activity.handleImage.postDelayed(new MainDrawerCloseRunnable(this), 100L);
  }
}
