/*
 * Subclass of WebViewActivityClient that stores a second reference to the same activity and
 * changes no behavior.
 */
package com.melmerix.michat.activity;

class WebViewBaseClient extends WebViewActivityClient {
	final WebViewActivity activity2;

	WebViewBaseClient(WebViewActivity webViewActivity) {
		super(webViewActivity);
		this.activity2 = webViewActivity;
	}
}
