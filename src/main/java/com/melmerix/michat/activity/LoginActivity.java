/*
 * Login screen: it fills the account view from launch extras and the stored profile, checks the
 * mobile number and password on the device, then sends a login request through RequestApi.login.
 * The request's outcome comes back in onTaskResult under task code 1008. On success it marks the
 * login as saved, loads the user's config, starts a welcome-message task and opens MainActivity
 * with a "from" extra. A result for request code 900 that carries a CountryInfo under "data"
 * switches the account view's country mode. onCreate builds the views first, then attaches
 * listeners to them, then reads the intent, which writes into those views.
 */
package com.melmerix.michat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.melmerix.core.data.model.CountryInfo;
import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.request.RequestApi;
import com.melmerix.michat.chat.task.WelcomeMessageTask;
import com.melmerix.michat.view.AccountView;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.michat.view.HeaderButton;
import com.melmerix.util.PhoneUtils;
import com.manager.task.constant.TaskExtras;
import com.manager.task.core.TaskResult;

public class LoginActivity extends BaseActivity {

	private ComActionBar actionBar;
	private TextView countryCodeView;
	AccountView accountView;
	private HeaderButton registerButton;

	/**
	 * Set from the "pw_flag" extra; when true, fillAccountFields empties the password field after
	 * the stored token was put there.
	 */
	private boolean pwFlag = false;
	/**
	 * Set from the "mobile" extra; when non-null it replaces the account text and clears the
	 * password.
	 */
	private String mobile;
	private SessionInfo userInfo;

	/**
	 * Both listeners are built when the instance is created, with this activity passed in;
	 * bindListeners attaches them to accountView.
	 */
	private View.OnFocusChangeListener accountFocusListener = new LoginAccountFocusListener(
			this);
	private TextWatcher textWatcher = new LoginTextWatcher(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		bindListeners();
		handleIntent();
	}

	protected void initViews() {
		actionBar = (ComActionBar) findViewById(R.id.actionbar);
		actionBar.hideBack();
		actionBar.setTitle(R.string.login);
		registerButton = new HeaderButton(this);
		registerButton.setTitle(R.string.register);
		registerButton.setBackgroundResource(R.drawable.bg_right_headerbutton);
		actionBar.addButtonView(registerButton, 0);
		accountView = (AccountView) findViewById(R.id.login_account);
		accountView.setMbnoHint(R.string.login_mbno_hint);
		accountView.passwordInput
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		accountView.accountInput.requestFocus();
		countryCodeView = (TextView) findViewById(R.id.country_code_tv);
	}

	protected void bindListeners() {
		accountView.addAccountTextWatcher(textWatcher);
		accountView.setOnAccountFocusChangeListener(accountFocusListener);
		registerButton.setOnClickListener(new LoginRegisterClickListener(this));
		countryCodeView.setOnClickListener(new LoginNameCodeClickListener(this));
	}

	public void handleIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The update dialog is shown before the account fields are filled, and it does not
			// stop the rest of this method.
			if (bundle.containsKey("url")) {
				// An "url" extra shows the update dialog for the "tip" extra's code, or 0 when that
				// extra is absent.
				showUpdateDialog(getIntent().getIntExtra("tip", 0));
			}

			if (bundle.containsKey("mobile")) {
				mobile = bundle.getString("mobile");
			}

			if (bundle.containsKey("pw_flag")) {
				pwFlag = bundle.getBoolean("pw_flag");
			}

			// Extras are read before this call so that mobile and pwFlag can override the stored
			// token that it writes first; with no extras bundle at all, nothing is prefilled.
			fillAccountFields();
		}

	}

	/**
	 * Order matters: the stored token goes in first and the extras then override it. Example:
	 * mobile "123" with pwFlag false gives account "123" and an empty password. With neither
	 * extra, the account is left as it is and the password shows the stored token.
	 */
	private void fillAccountFields() {
		userInfo = DataGateway.getCurrentUserProfile();
		accountView.setPassword(userInfo.getToken());
		if (mobile != null) {
			accountView.setAccount(mobile);
			accountView.setPassword("");
		}
		if (pwFlag) {
			accountView.setPassword("");
		}
	}

	public void onClickLogin(View v) {
		String account = accountView.getAccount();
		String password = accountView.getPassword();
		// checkMobile shows its own toast on failure. The password is not trimmed: empty gives
		// hint_pw_err, a 5-character value such as "abc12" gives pass_too_short, and 6 or more
		// characters sends the request.
		if (checkMobile(account)) {
			if (TextUtils.isEmpty(password)) {
				showToast(R.string.hint_pw_err);
			} else if (password.length() < 6) {
				showToast(R.string.pass_too_short);
			} else {
				// Both values are read again from the view; the reply arrives later in
				// onTaskResult, not here.
				RequestApi.login(this,
						accountView.getAccount(), accountView.getPassword());
			}
		}
	}

	public void onClickForgetPW(View v) {
		Intent intent = new Intent(this, SendSMSToGatewayActivity.class);
		intent.putExtra(TaskExtras.EXTRA_ACCOUNT, accountView.getAccount());
		startActivity(intent);
	}

	/**
	 * The normalized form is only used for the check. The raw text is what onClickLogin sends to
	 * the server.
	 */
	protected boolean checkMobile(String mobile) {
		String normalizedMobile = PhoneUtils.normalize(mobile);
		if (!PhoneUtils.isValid(normalizedMobile)) {
			showToast(R.string.hint_mbno_err);
			return false;
		}
		return true;
	}

	@Override
	public void onTaskResult(int taskCode, TaskResult result) {
		int resultCode = result.getCode();
		switch (taskCode) {
		// Only task 1008 is handled; results for any other task code are dropped without reaching
		// the base class.
		case 1008:
			if (resultCode == 0) {
				MichatApplication.setLoginSaved(true);
				MichatApplication.loadUserConfig(accountView.getAccount());
				new WelcomeMessageTask().execute(null);
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("from", "login");
				// CLEAR_TOP together with finish() takes this screen off the stack, so Back from
				// MainActivity does not return to it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (resultCode == -905) {
				showToast(R.string.user_passerr);
			} else {
				// Codes other than 0 and -905 get the base activity's generic result handling.
				super.onTaskResult(taskCode, result);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results or results without data are ignored, but super is called in every
		// case.
		if (resultCode == Activity.RESULT_OK && data != null) {
			CountryInfo codeInfo = (CountryInfo) data.getSerializableExtra(
					"data");
			switch (requestCode) {
			case 900:
				if (codeInfo != null) {
					accountView.setCountryMode(codeInfo);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
