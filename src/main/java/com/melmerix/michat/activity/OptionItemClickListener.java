/*
 * Routes a tap in ChatActivity's options dialog to the handler that matches how the list was
 * built.
 */
package com.melmerix.michat.activity;

import android.view.View;
import android.widget.AdapterView;

class OptionItemClickListener implements AdapterView.OnItemClickListener {
	   final ChatActivity activity;
	    private final boolean hasAttachments;
	    private final boolean isSuccess;

	    OptionItemClickListener(ChatActivity chatActivity, boolean hasAttach, boolean isSucc) {
	        this.activity = chatActivity;
	        this.hasAttachments = hasAttach;
	        this.isSuccess = isSucc;
	    }

	    @Override
	    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	        // The dialog is closed before the action runs, so an action that opens another screen
	        // or toast starts with no dialog in front.
	        activity.optionsDialog.dismiss();
	        // Attachments take priority over success, since both attachment lists use titles. Only
	        // a failed message with no attachment falls through to index matching.
	        if (this.hasAttachments) {
	            this.activity.onAttachOption((String) adapterView.getAdapter().getItem(position));
	        } else if (this.isSuccess) {
	            this.activity.onOptionSelected((String) adapterView.getAdapter().getItem(position));
	        } else {
	            this.activity.onOptionIndex(position);
	        }
	    }
	}
