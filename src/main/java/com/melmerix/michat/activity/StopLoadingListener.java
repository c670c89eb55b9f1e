/*
 * Stop button for WebViewActivity: it halts the page that is loading.
 */
package com.melmerix.michat.activity;

import android.view.View;

class StopLoadingListener implements View.OnClickListener {
	   final WebViewActivity activity;

	    StopLoadingListener(WebViewActivity webViewActivity) {
	        this.activity = webViewActivity;
	    }

	    @Override
	    public void onClick(View view) {
	        this.activity.webView.stopLoading();
	    }
	}
