/*
 * Button handler in WebViewActivity that opens the system Settings screen.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class OpenSettingsListener implements View.OnClickListener {
	   final WebViewActivity activity;

	    OpenSettingsListener(WebViewActivity webViewActivity) {
	        this.activity = webViewActivity;
	    }

	    @Override
	    public void onClick(View view) {
	        Intent intent = new Intent(Settings.ACTION_SETTINGS);
	        this.activity.startActivity(intent);
	    }
	}
