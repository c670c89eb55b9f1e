/*
 * Registers an account with a phone number and a password. The number is normalized and validated
 * with PhoneUtils, and the password must be at least six characters, before
 * TaskLauncher.sendWithSession is called; the result comes back through onTaskResult. For request
 * 1009 with an accepted code, the screen saves the login state, loads the user config and opens
 * MainActivity. A country chosen on another screen comes back under request code 900 and sets the
 * account view's country mode.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmerix.core.data.model.CountryInfo;
import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.view.AccountView;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.michat.view.HeaderButton;
import com.melmerix.util.PhoneUtils;
import com.manager.task.core.TaskCallback;
import com.manager.task.core.TaskResult;
import com.manager.task.constant.TaskExtras;

public class RegisterActivity extends BaseActivity implements TaskCallback {
    private ComActionBar actionBar;

    private TextView countryTv;
    private HeaderButton btnLogin;

    AccountView login_account;

    ImageView show_password;
    
    /**
     * Both listeners are built while the activity is being constructed, with this activity passed
     * in, so they already exist when initActions attaches them.
     */
    private View.OnFocusChangeListener mAccountFocusListener = new RegisterAccountFocusListener(this);
    
    private TextWatcher mAccountTextwatcher = new RegisterTextWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        bindViews();
        initActions();
    }

    protected void bindViews() {
        login_account = (AccountView) findViewById(R.id.login_account);
        countryTv = (TextView) findViewById(R.id.country_code_tv);
        show_password = (ImageView) findViewById(R.id.show_password);
        
        show_password.setVisibility(View.VISIBLE);
        
        // The password starts masked; show_password, made visible above, gets
        // PasswordToggleListener in initActions.
        login_account.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        login_account.setMbnoHint(R.string.login_mbno_hint);
        login_account.accountInput.requestFocus();
    }

    protected void initActions() {
        actionBar = (ComActionBar) findViewById(R.id.actionbar);
        actionBar.hideBack();
        actionBar.setTitle(R.string.register);
        btnLogin = new HeaderButton(this);
        btnLogin.setTitle(R.string.login);
        btnLogin.setBackgroundResource(R.drawable.bg_right_headerbutton);
        actionBar.addButtonView(btnLogin, 0);
        btnLogin.setOnClickListener(new RegisterLoginClickListener(this));

        countryTv.setOnClickListener(new RegisterNameCodeClickListener(this));
        
        show_password.setOnClickListener(new PasswordToggleListener(this));
        
        login_account.addAccountTextWatcher(mAccountTextwatcher);
        login_account.setOnAccountFocusChangeListener(mAccountFocusListener);
    }
    


    public void onClickRegister(View v) {
        String account = login_account.getAccount();
        String password = login_account.getPassword();
        // Checks run in order: an invalid number shows its own toast in checkMobile and stops;
        // then an empty password; then a length under 6, so "12345" shows pass_too_short.
        if (checkMobile(account)) {
            if (TextUtils.isEmpty(password)) {
                showToast(R.string.hint_pw_err);
            } else if (password.length() < 6) {
                showToast(R.string.pass_too_short);
            } else {
                TaskLauncher.sendWithSession(this, account, password);
            }
        }
    }

    protected boolean checkMobile(String account) {
        boolean check = true;
        // The number is normalized first, so validity is judged on PhoneUtils' normalized form,
        // not on the raw text.
        if (!PhoneUtils.isValid(PhoneUtils.normalize(account))) {
            showToast(R.string.hint_mbno_err);
            check = false;
        }
        return check;
    }

    @Override
    public void onTaskResult(int requestType, TaskResult res) {
        int code = res.getCode();
        // only success and these accepted codes open the main screen
        if (code != 0 && code != -508 && code != -507 && code != -120000 && code != -501) {
            super.onTaskResult(requestType, res);
        } else {
            switch (requestType) {
                case 1009:
                    MichatApplication.setLoginSaved(true);
                    SessionInfo session = (SessionInfo) res.getData();
                    // The id passed on is the session's region field; it keys loadUserConfig and
                    // goes to MainActivity as the "suer" extra.
                    String uid = session.region;
                    MichatApplication.loadUserConfig(uid);
                    Intent loginIntent = new Intent(this, MainActivity.class);
                    loginIntent.putExtra("suer", uid);
                    // The password is read again from the input at this moment, not taken from the
                    // value sent with the request.
                    loginIntent.putExtra(TaskExtras.EXTRA_PASSWORD, login_account.passwordInput
                            .getText().toString());
                    startActivity(loginIntent);
                    // finish removes this screen, so going back from MainActivity does not return
                    // here.
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and a missing intent are ignored, and so is a null "data" extra.
        if (resultCode == RESULT_OK && data != null) {
            CountryInfo info = (CountryInfo) data.getSerializableExtra(
                    "data");

            switch (requestCode) {
                case 900:
                    if (null != info) {
                        login_account.setCountryMode(info);
                    }
                    break;
                default:
                    break;
            }
        }
        // The base class sees every result, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
