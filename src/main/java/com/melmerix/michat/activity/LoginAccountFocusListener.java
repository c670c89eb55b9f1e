/*
 * Reacts to focus changes on the login account field. The field background follows focus, and
 * leaving a non-empty field hands its text to LoginActivity.checkMobile.
 */
package com.melmerix.michat.activity;

import android.text.TextUtils;
import android.view.View;

class LoginAccountFocusListener implements View.OnFocusChangeListener
{
  final LoginActivity activity;

  LoginAccountFocusListener(LoginActivity loginActivity)
  {
    this.activity = loginActivity;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    this.activity.accountView.setAccountLayoutBackground(hasFocus);
    String account = this.activity.accountView.getAccount();
    // The check runs only on focus loss, so typing never triggers it. TextUtils.isEmpty also skips
    // a null account.
    if ((!hasFocus) && (!TextUtils.isEmpty(account)))
      this.activity.checkMobile(account);
  }
}
