/*
 * Callback run after the clear icon empties the text.
 */
package com.melmerix.michat.view;

/**
 * Told when the clear icon of a ClearableEditText empties it.
 */
public interface TextClearedListener {
	void onTextCleared();
}
