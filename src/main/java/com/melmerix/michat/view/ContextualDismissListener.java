/*
 * Callback run when the action bar's contextual choice mode ends.
 */
package com.melmerix.michat.view;

/**
 * Told when the action bar leaves its contextual (choice) mode.
 */
public interface ContextualDismissListener {
	void onDismiss();
}
