/*
 * Web view client for WebViewActivity. Load errors are reported as a failed task result, tel:
 * links open the dialer, and a progress dialog shows while a page loads.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.manager.task.core.TaskResult;

class WebViewActivityClient extends WebViewClient {
	final WebViewActivity activity;

	// 监听网页加载情况
	WebViewActivityClient(WebViewActivity webViewActivity) {
		super();
		this.activity = webViewActivity;
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		// Handle the error
		TaskResult taskResult = new TaskResult();
		// Each load error reaches the activity as task 0 with error code -10003, whatever the web
		// view's own errorCode was.
		taskResult.setErrorCode(-10003);
		activity.onTaskResult(0, taskResult);
		super.onReceivedError(webView, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		boolean result = false;
		// A tel: link opens the dialer and returns true so the web view does not try to load it.
		// The https branch is empty, so every other URL returns false and loads in the web view.
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(intent);
			result = true;
		} else if (!url.startsWith("http:") && url.startsWith("https:")) {

		}
		return result;
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		super.onPageStarted(webView, url, bitmap);
		try {
			// Shown only when not already visible, so redirects that start several loads do not
			// stack dialogs; exceptions are swallowed here and in onPageFinished.
			if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		try {
			// Dismissed only if showing, so a finish without a matching start does nothing.
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}
}
