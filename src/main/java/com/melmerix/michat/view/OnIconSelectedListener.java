/*
 * Callback given the index of the icon just selected.
 */
package com.melmerix.michat.view;

/**
 * Told which icon of a HorizonLinearLayout was selected.
 */
public interface OnIconSelectedListener {
	void onIconSelected(int position);
}
