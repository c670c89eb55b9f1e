package com.melmerix.michat.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.dialog.PhoneHintDialog;
import com.melmerix.michat.request.RequestApi;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.michat.view.LoadingDialog;
import com.melmerix.util.ContactUtils;
import com.manager.task.constant.TaskExtras;
import com.manager.task.core.TaskResult;

/**
 * Forgot password: the server gives a key and a gateway number, the key is sent to the gateway by
 * SMS, and the screen polls until the server knows the number, then opens the reset screen.
 */
public class SendSMSToGatewayActivity extends BaseActivity implements DialogInterface.OnClickListener {

	private ComActionBar actionBar;
	SessionInfo account;
	private String mobile;

	Handler handler = null;
	private Runnable pollRunnable;
	int lastErrorState = 0;
	int pollCount = 0;
	boolean stopped = false;
	boolean paused = false;
	LoadingDialog waitingDialog;
	private SmsContentObserver contentObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_sms);
		actionBar = (ComActionBar) findViewById(R.id.actionbar);
		actionBar.hideBack();
		actionBar.setTitle(R.string.forget_pw);
		mobile = getIntent().getStringExtra(TaskExtras.EXTRA_ACCOUNT);
		account = new SessionInfo();
		account.userName = mobile;
		RequestApi.checkAccount(this, MichatApplication.getUserAccount());
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

	@Override
	public void onTaskResult(int taskCode, TaskResult result) {
		int resultCode = result.getCode();
		SessionInfo info = (SessionInfo) result.getData();
		switch (taskCode) {
		case 1009:
			if (resultCode == 0 && info != null) {
				account.host = info.host;
				account.region = info.region;
				MichatApplication.setUserAccount(info.host);
				showSmsHint();
			} else if (resultCode == -120000) {
				openReset(info);
			} else {
				super.onTaskResult(taskCode, result);
			}
			break;
		case 1010:
			// 0: the gateway has the SMS; -508/-507: not yet, the next round asks again; -501:
			// the key is unknown, so polling stops.
			lastErrorState = 0;
			if (resultCode == 0) {
				openReset(info);
			} else if (resultCode == -501) {
				releaseResources();
			} else if (resultCode != -508 && resultCode != -507) {
				lastErrorState = -1;
				releaseResources();
				super.onTaskResult(taskCode, result);
			}
			break;
		default:
			super.onTaskResult(taskCode, result);
			break;
		}
	}

	private void showSmsHint() {
		stopped = false;
		PhoneHintDialog dialog = new PhoneHintDialog(1);
		dialog.setHintInfo(account);
		dialog.setOkListener(this);
		dialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * OK on the hint: the key goes to the gateway through the SMS app, and the SMS store is watched
	 * so polling starts once the message is sent.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ContactUtils.sendSms(this, account.region, String.format(getString(R.string.send_sms_content), account.host));
		contentObserver = new SmsContentObserver(this, new Handler());
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, contentObserver);
	}

	private void openReset(SessionInfo info) {
		releaseResources();
		MichatApplication.setUserAccount("");
		if (info != null && !TextUtils.isEmpty(info.userName)) {
			mobile = info.userName;
		}
		Intent intent = new Intent(this, ModifyPasswordActivity.class);
		intent.putExtra(TaskExtras.EXTRA_RESET_PASSWORD, info == null ? "" : info.token);
		intent.putExtra("mobile", mobile);
		startActivity(intent);
		finish();
	}

	final void startPolling() {
		pollCount = 0;
		lastErrorState = 0;
		paused = false;
		stopped = false;
		handler = new Handler();
		pollRunnable = new ServerCertificateWaiter(this);
		handler.post(pollRunnable);
	}

	final void releaseResources() {
		stopped = true;
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		waitingDialog = null;
		if (handler != null) {
			handler.removeCallbacks(pollRunnable);
			handler = null;
			pollRunnable = null;
		}
		if (contentObserver != null) {
			getContentResolver().unregisterContentObserver(contentObserver);
			contentObserver = null;
		}
	}
}
