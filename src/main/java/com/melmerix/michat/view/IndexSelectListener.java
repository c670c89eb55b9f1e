/*
 * Callback receiving the position of a selected index entry.
 */
package com.melmerix.michat.view;

public interface IndexSelectListener {
    void onIndexSelected(int position);
}
