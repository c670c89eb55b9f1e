/*
 * Password change screen with two modes. Reset mode starts when the EXTRA_RESET_PASSWORD extra is
 * present: the old-password field is hidden and skipped, the old password comes from that extra,
 * and the account is the "mobile" extra instead of the stored profile's user name. changePW checks
 * both fields, stores the trimmed values in password and newPassword, then calls
 * RequestApi.changePassword. The reply reaches onTaskResult as task 1026. On success, reset mode
 * restarts MainActivity with "suer" and the new password, which triggers its
 * login-with-credentials path; normal mode writes the new password into the stored profile's
 * token.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.request.RequestApi;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.michat.view.LabelEditText;
import com.manager.task.constant.TaskExtras;
import com.manager.task.core.TaskResult;

public class ModifyPasswordActivity extends BaseActivity {

	private ComActionBar actionBar;
	private LabelEditText oldPasswordField, newPasswordField;
	private String password;
	private String newPassword;
	/**
	 * Decides whether the old field is checked and which account name changePassword receives.
	 */
	boolean resetMode = false;
	private String mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		if (getIntent().hasExtra(TaskExtras.EXTRA_RESET_PASSWORD)) {
			resetMode = true;
			password = getIntent().getExtras().getString(TaskExtras.EXTRA_RESET_PASSWORD);
			mobile = getIntent().getExtras().getString("mobile");
		}
		initViews();
		bindListeners();
	}

	protected void initViews() {
		actionBar = (ComActionBar) findViewById(R.id.actionbar);
		actionBar.hideBack();
		actionBar.setTitle(R.string.modify_pw);
		oldPasswordField = (LabelEditText) findViewById(R.id.et_old_password);
		newPasswordField = (LabelEditText) findViewById(R.id.et_new_password);
		if (resetMode) {
			oldPasswordField.setVisibility(View.GONE);
			oldPasswordField.requestFocus();
		} else {
			oldPasswordField.requestFocus();
		}
		// Applies in both modes: when the login is not marked as saved, the old field shows the
		// stored token, is locked, and focus moves to the new field.
		if (!MichatApplication.isLoginSaved()) {
			oldPasswordField.setText(DataGateway.getCurrentUserProfile()
					.getToken());
			oldPasswordField.setEnabled(false);
			newPasswordField.requestFocus();
		}
	}

	protected void bindListeners() {
	}

	public void changePW(View v) {
		// The old field is checked first, and the new one only if that passes, so focus lands on
		// the first bad field.
		if (validatePassword(oldPasswordField, true)) {
			if (validatePassword(newPasswordField, false)) {
				RequestApi.changePassword(this
						, resetMode ? mobile : DataGateway.getCurrentUserProfile().userName,
						password, newPassword);
			}
		}
	}

	/**
	 * In reset mode the old field always passes unread, keeping the password from the extra.
	 * Otherwise text is trimmed: "  abc12 " becomes 5 characters and is rejected; an empty value
	 * shows regis_pass_hint.
	 */
	private boolean validatePassword(LabelEditText pwField, boolean oldMode) {
		if (resetMode && oldMode) {
			return true;
		}
		String pw = pwField.getText().toString().trim();
		if (TextUtils.isEmpty(pw)) {
			showToast(R.string.regis_pass_hint);
			pwField.requestFocus();
			return false;
		} else if (pw.length() < 6) {
			showToast(R.string.pass_too_short);
			pwField.requestFocus();
			return false;
		}
		if (oldMode) {
			password = pw;
		} else {
			newPassword = pw;
		}
		return true;
	}

	@Override
	public void onTaskResult(int taskCode, TaskResult result) {
		int resultCode = result.getCode();
		// -905 shows the wrong-password toast for any task; other non-zero codes get base
		// handling.
		if (resultCode == -905) {
			showToast(R.string.user_passerr);
		} else if (resultCode != 0) {
			super.onTaskResult(taskCode, result);
		} else {
			switch (taskCode) {
			case 1026:
				MichatApplication.setLoginSaved(true);
				showToast(R.string.set_new_password_success);
				if(resetMode) {
					Intent intent = new Intent(this, MainActivity.class);
					// NEW_TASK with CLEAR_TASK empties the back stack; MainActivity reads "suer"
					// and EXTRA_PASSWORD in handleLaunchIntent to log in again.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("suer", mobile);
					intent.putExtra(TaskExtras.EXTRA_PASSWORD, newPassword);
					startActivity(intent);
				} else {
					// The stored token is updated because MainActivity passes it to
					// RequestApi.login on later launches.
					SessionInfo info = DataGateway.getCurrentUserProfile();
					info.token = newPassword;
					MichatApplication.getDataStore().saveUser(info);
				}
				finish();
				break;
			default:
				break;
			}
		}
	}

}
