/*
 * ProgressDialog subclass whose constructors set only a message or a progress style, plus a helper
 * that builds and shows one in a single call.
 */
package com.melmerix.michat.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog with a wait message.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, String message) {
		super(context);
		setMessage(message);
	}

	/**
	 * Only the style is set here; title and message stay empty until set.
	 */
	public LoadingDialog(Context context, int style) {
		super(context);
		setProgressStyle(style);
	}

	/**
	 * Creates and shows a dialog with the given title and message.
	 */
	public static LoadingDialog showLoading(Context context, CharSequence title, CharSequence message) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// show needs a context that can hold a window, such as a running Activity.
		dialog.show();
		return dialog;
	}
}
