/*
 * position indexes the adapter's list at the moment of the press.
 */
package com.melmerix.michat.adapter;

import android.view.View;

/**
 * Told when a row of a message list is long-pressed.
 */
public interface ItemActionListener {
	void onItemAction(View view, int position);
}
