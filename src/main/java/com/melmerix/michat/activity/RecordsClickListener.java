/*
 * Click handler for the chat records pager, keyed by each view's Integer tag. It covers previous,
 * next, jump and the clear-records dialog.
 */
package com.melmerix.michat.activity;

import android.view.View;

class RecordsClickListener implements View.OnClickListener {
	   final ChatRecordsActivity activity;

	    RecordsClickListener(ChatRecordsActivity chatRecordsActivity) {
	        this.activity = chatRecordsActivity;
	    }

	    @Override
	    public void onClick(View view) {
	        switch (((Integer) view.getTag()).intValue()) {
	            case 218:
	                // Previous stops at page 1. Only the page number and the input text change in
	                // this branch; there is no jumpToPage call here.
	                if (this.activity.currentPage > 1) {
	                    this.activity.currentPage = this.activity.currentPage - 1;
	                    this.activity.pageInput.setText(new StringBuilder(String.valueOf(this.activity.currentPage)).toString());
	                    return;
	                }
	                return;
	            case 210:
	                // Next stops at pageCount, so on the last page the click changes nothing.
	                if (this.activity.currentPage < this.activity.pageCount) {
	                    this.activity.currentPage = this.activity.currentPage + 1;
	                    this.activity.pageInput.setText(new StringBuilder(String.valueOf(this.activity.currentPage)).toString());
	                    return;
	                }
	                return;
	            // Tag 226 jumps to the page in the input, and tag 201 opens the confirmation for
	            // clearing records.
	            case 226:
	                this.activity.jumpToPage();
	                return;
	            case 201:
	                this.activity.showCleanDialog();
	                return;
	            default:
	                return;
	        }
	    }
	}
