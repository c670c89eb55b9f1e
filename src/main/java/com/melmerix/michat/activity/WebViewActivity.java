/*
 * Shows a web page in a WebView with a bottom bar of back, forward, home, refresh and stop tabs.
 * onCreate resets the URL, finds the views, wires the listeners and then loads the page. A task
 * result of -10003 swaps the page for a tappable NoInfoView. The back key walks the page history
 * before it leaves the screen.
 */
package com.melmerix.michat.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.melmerix.michat.R;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.michat.view.LoadingDialog;
import com.melmerix.michat.view.NoInfoView;
import com.melmerix.michat.view.TabItem;
import com.manager.task.core.TaskResult;

public class WebViewActivity extends BaseActivity {
	int flag = 0;
	protected WebView webView;
	protected NoInfoView noInfoView;
	protected LinearLayout bottomLayout;
	protected ComActionBar actionBar;
	protected int timeout = 20000;
	/**
	 * onCreate calls resetUrl before loadUrl, which overwrites any value set earlier. A subclass
	 * that wants another page must override resetUrl or loadUrl instead of presetting this field.
	 */
	protected String agreementUrl = "http://chatapp.example/agreement_cn.html";

	private TabItem backTab;

	private TabItem forwardTab;

	private TabItem homeTab;

	private TabItem refreshTab;

	private TabItem stopTab;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// The order matters: loadUrl and the listeners use views that initViews looks up, so it
		// must run first.
		resetUrl();
		initViews();
		initListeners();
		loadUrl();

	}

	public void resetUrl() {
		agreementUrl = "http://chatapp.example/agreement_cn.html";
	}

	protected void loadUrl() {
		try {
			// A failure here is only printed, and the screen stays open without a page.
			webView.loadUrl(agreementUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initViews() {
		actionBar = (ComActionBar) findViewById(R.id.actionbar);
		actionBar.hideBack();
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		webView = (WebView) findViewById(R.id.webview);
		noInfoView = (NoInfoView) findViewById(R.id.agree_nonet);
		backTab = (TabItem) findViewById(R.id.tab_item_back);
		forwardTab = (TabItem) findViewById(R.id.tab_item_foward);
		homeTab = (TabItem) findViewById(R.id.tab_item_home);
		refreshTab = (TabItem) findViewById(R.id.tab_item_refresh);
		stopTab = (TabItem) findViewById(R.id.tab_item_stop);
		backTab.setIcon(R.drawable.icon_web_back);
		forwardTab.setIcon(R.drawable.icon_web_forward);
		homeTab.setIcon(R.drawable.icon_web_home);
		refreshTab.setIcon(R.drawable.icon_web_refresh);
		stopTab.setIcon(R.drawable.icon_web_stop);
		WebSettings settings = webView.getSettings();
		// Pages are always fetched from the network, never from the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		// A wide viewport combined with overview mode fits the page's width to the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		try {
			// The loading dialog is shown before the WebView clients are set. If showing it
			// throws, the error is ignored and progressDialog stays null.
			this.progressDialog = LoadingDialog.showLoading(this, "", getString(R.string.loading));
		} catch (Exception e) {

		}
		webView.setWebViewClient(new WebViewBaseClient(this));
		webView.setWebChromeClient(new WebChromeAlertClient(this));
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	@Override
	public void onTaskResult(int taskCount, TaskResult taskResult) {

		switch (taskResult.getCode()) {
		// -10003: network failure, show the no-network view instead of the page
		case -10003:
			noInfoView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			break;
		default:
			// Every other result code is handled by BaseActivity.
			super.onTaskResult(taskCount, taskResult);
			break;
		}
	}

	protected void initListeners() {

		// Each tab gets its own listener object, bound to this activity.
		noInfoView.setOnClickListener(new OpenSettingsListener(this));

		backTab.setOnClickListener(new GoBackListener(this));
		forwardTab.setOnClickListener(new GoForwardListener(this));
		homeTab.setOnClickListener(new LoadUrlListener(this));
		refreshTab.setOnClickListener(new ReloadListener(this));
		stopTab.setOnClickListener(new StopLoadingListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps the WebView back while it can; only then does the key close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
