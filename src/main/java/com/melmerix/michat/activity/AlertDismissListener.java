/*
 * Button handler for the JavaScript alert that WebChromeAlertClient shows: a press closes that
 * dialog.
 */
package com.melmerix.michat.activity;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener {
	   final WebChromeAlertClient client;

	    AlertDismissListener(WebChromeAlertClient webChromeAlertClient) {
	        this.client = webChromeAlertClient;
	    }

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        // Any exception from dismiss is printed and swallowed, so a button press never throws
	        // out of this handler.
	        try {
	            dialog.dismiss();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	}
