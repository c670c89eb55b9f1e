/*
 * Callback receiving the position of a selected item.
 */
package com.melmerix.michat.view;

public interface ItemSelectListener {
    void onItemSelected(int position);
}
