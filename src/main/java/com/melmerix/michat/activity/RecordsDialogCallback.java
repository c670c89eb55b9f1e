/*
 * Confirmation callback for ChatRecordsActivity: accepting the dialog clears the stored chat
 * records.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.dialog.DialogCallback;

class RecordsDialogCallback implements DialogCallback {
	   final ChatRecordsActivity activity;

	    RecordsDialogCallback(ChatRecordsActivity chatRecordsActivity) {
	        this.activity = chatRecordsActivity;
	    }

	    @Override
	    public void onDialogConfirmed(android.support.v4.app.DialogFragment fragment) {
	        // The fragment argument is ignored.
	        this.activity.clearRecords();
	    }
	}
