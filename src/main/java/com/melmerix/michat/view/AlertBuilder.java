/*
 * Passes only the context to the platform builder; every other behaviour is AlertDialog.Builder's
 * own.
 */
package com.melmerix.michat.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builder of the app's alert dialogs; their content is the common alert view.
 */
public class AlertBuilder extends AlertDialog.Builder {

	public AlertBuilder(Context context) {
		super(context);
	}
}
