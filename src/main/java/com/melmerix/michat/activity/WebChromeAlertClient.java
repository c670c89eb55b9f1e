/*
 * Shows JavaScript alert() messages from the web view in the app's own dialog style.
 */
package com.melmerix.michat.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melmerix.michat.R;
import com.melmerix.michat.view.AlertBuilder;

class WebChromeAlertClient extends WebChromeClient {
	final WebViewActivity activity;

	WebChromeAlertClient(WebViewActivity webViewActivity) {
		super();
		this.activity = webViewActivity;
	}

	@Override
	public boolean onJsAlert(WebView webView, String url, String msg, final JsResult jsResult) {
		// If the dialog cannot be built or shown, the error is printed and the alert is still
		// confirmed below.
		try {
			new AlertBuilder(webView.getContext())
					.setMessage(msg)
					.setCancelable(true)
					.setPositiveButton(R.string.ok, new AlertDismissListener(this))
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is confirmed at once, before the user taps OK, so the page's alert() call
		// returns immediately. Returning true keeps the web view from showing its default dialog.
		jsResult.confirm();
		return true;
	}
}
