/*
 * Forward button for WebViewActivity: it steps forward in the web view's history.
 */
package com.melmerix.michat.activity;

import android.view.View;

class GoForwardListener implements View.OnClickListener {
	   final WebViewActivity activity;

	    GoForwardListener(WebViewActivity webViewActivity) {
	        this.activity = webViewActivity;
	    }

	    @Override
	    public void onClick(View view) {
	        // With no later page in the history the click does nothing.
	        if (this.activity.webView.canGoForward()) {
	            this.activity.webView.goForward();
	        }
	    }
	}
