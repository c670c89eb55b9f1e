/*
 * Reload button for WebViewActivity: it reloads the current page.
 */
package com.melmerix.michat.activity;

import android.view.View;

class ReloadListener implements View.OnClickListener {
	   final WebViewActivity activity;

	    ReloadListener(WebViewActivity webViewActivity) {
	        this.activity = webViewActivity;
	    }

	    @Override
	    public void onClick(View view) {
	        this.activity.webView.reload();
	    }
	}
