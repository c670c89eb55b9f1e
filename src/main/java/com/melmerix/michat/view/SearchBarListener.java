/*
 * Callbacks for the action bar's search bar opening and closing.
 */
package com.melmerix.michat.view;

/**
 * Told when the action bar's search opens and closes.
 */
public interface SearchBarListener {
	void onSearchOpen();

	void onSearchClose();
}
