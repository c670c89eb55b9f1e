package com.melmerix.michat.activity;

import android.view.View;

class LoadUrlListener implements View.OnClickListener {
	   final WebViewActivity activity;

	    LoadUrlListener(WebViewActivity webViewActivity) {
	        this.activity = webViewActivity;
	    }

	    @Override
	    public void onClick(View view) {
	        // Loads the activity's agreementUrl field, whatever page the view now shows.
	        this.activity.webView.loadUrl(this.activity.agreementUrl);
	    }
	}
