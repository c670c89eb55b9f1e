/*
 * Receives the fragment whose positive button RecordDeleteOkListener handled.
 */
package com.melmerix.michat.dialog;

import android.support.v4.app.DialogFragment;

public interface DialogCallback {
	void onDialogConfirmed(DialogFragment fragment);
}
