/*
 * Handles the sliding drawer's open event. It stretches the handle image across the drawer and
 * gives it the down selector.
 */
package com.melmerix.michat.activity;

import android.view.ViewGroup;
import android.widget.SlidingDrawer;

import com.melmerix.michat.R;

class MainDrawerOpenListener
  implements SlidingDrawer.OnDrawerOpenListener
{
  final MainActivity activity;

  MainDrawerOpenListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public void onDrawerOpened()
  {
    ViewGroup.LayoutParams layoutParams = this.activity.handleImage.getLayoutParams();
    // The handle spans the full width while open. MainDrawerCloseRunnable sets it back.
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // The params object has to be set back on the view, because editing it alone does not make the
    // view lay itself out again.
    this.activity.handleImage.setLayoutParams(layoutParams);
    this.activity.handleImage.setBackgroundResource(R.drawable.selector_drawer_down);
  }
}
