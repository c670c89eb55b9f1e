/*
 * Back button for WebViewActivity: it steps back in the web view's history.
 */
package com.melmerix.michat.activity;

import android.view.View;

class GoBackListener implements View.OnClickListener {
	   final WebViewActivity activity;

	    GoBackListener(WebViewActivity webViewActivity) {
	        this.activity = webViewActivity;
	    }

	    @Override
	    public void onClick(View view) {
	        // At the first page of the history the click does nothing.
	        if (this.activity.webView.canGoBack()) {
	            this.activity.webView.goBack();
	        }
	    }
	}
