/*
 * Switches MainActivity's tab when tab 219 or 309 becomes checked, passing the tag itself to
 * switchTab. Unchecking and other tags are ignored.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.view.TabItem;
import com.melmerix.michat.view.TabItemCheckListener;

class MainTabSwitchListener
  implements TabItemCheckListener
{
  final MainActivity activity;

  MainTabSwitchListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public void onTabItemChecked(TabItem tabItem, boolean checked)
  {
    // Each tab must carry an Integer tag, because a null tag fails on unboxing.
    int tag = ((Integer)tabItem.getTag()).intValue();
    switch (tag)
    {
    case 219:
    case 309:
      if (checked)
      {
        this.activity.switchTab(tag);
      }
      break;
    default:
      break;
    }
  }
}
