/*
 * Callback told when a tab item becomes checked or unchecked.
 */
package com.melmerix.michat.view;

public interface TabItemCheckListener {
    void onTabItemChecked(TabItem tabItem, boolean isChecked);
}
