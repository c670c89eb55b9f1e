/*
 * Checks the tab item on any click; a click never unchecks it.
 */
package com.melmerix.michat.view;

import android.view.View;

class TabItemClickListener implements android.view.View.OnClickListener {

    final TabItem tabItem;

    TabItemClickListener(TabItem tabItem) {
        this.tabItem = tabItem;
    }

    @Override
    public void onClick(View v) {
        tabItem.setChecked(true);
    }
}
