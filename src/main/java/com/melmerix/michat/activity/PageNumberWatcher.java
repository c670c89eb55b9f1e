/*
 * Keeps ChatRecordsActivity's page field numeric and jumps to the page on each non-empty edit.
 */
package com.melmerix.michat.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PageNumberWatcher implements TextWatcher {
	   final ChatRecordsActivity activity;

	    PageNumberWatcher(ChatRecordsActivity chatRecordsActivity) {
	        this.activity = chatRecordsActivity;
	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	        if (s != null && s.length() > 0) {
	            try {
	                // Parsed only as a check; the value itself is not used.
	                Integer.valueOf(s.toString().trim());
	            } catch (NumberFormatException e) {
	                // The character just before the cursor is removed. For example, "12a" with the
	                // cursor at 3 becomes "12" with the cursor at 2. Calling setText makes this
	                // watcher run again on the corrected text.
	                int cursor = activity.pageInput.getSelectionEnd();
	                s.delete(cursor - 1, cursor);
	                this.activity.pageInput.setText(s);
	                this.activity.pageInput.setSelection(cursor - 1);
	            }
	            // Runs after the check whether or not a character was removed.
	            this.activity.jumpToPage();
	        }
	    }
	}
