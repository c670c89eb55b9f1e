/*
 * Click dispatcher for the chat input bar, keyed by each view's Integer tag. Send goes to the
 * activity, delete clears the picked attachments and resets the bar, and 213 hides the emoji panel
 * and keyboard.
 */
package com.melmerix.michat.activity;

import android.view.View;

class ChatFootClickListener implements View.OnClickListener {
	   final ChatActivity activity;

	    ChatFootClickListener(ChatActivity chatActivity) {
	        this.activity = chatActivity;
	    }

	    @Override
	    public void onClick(View view) {
	        // Every view using this listener needs an Integer tag; other tags do nothing.
	        switch (((Integer) view.getTag()).intValue()) {
	            case 211:
	            	activity.onSend();
	                break;
	            case 318:
	                this.activity.attachments.clear();
	                this.activity.footView.reset();
	                return;
	            case 213:
	            	activity.footView.hideEmotePanel();
	            	activity.footView.hideKeyboard();
	                break;
	        }
	        
	    }
	}
