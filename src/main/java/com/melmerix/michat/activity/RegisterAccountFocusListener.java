/*
 * Mirrors the login account logic on the register screen. The account background follows focus,
 * and a non-empty account goes to checkMobile once the field loses focus.
 */
package com.melmerix.michat.activity;

import android.text.TextUtils;
import android.view.View;

class RegisterAccountFocusListener
  implements View.OnFocusChangeListener
{
  final RegisterActivity activity;

  RegisterAccountFocusListener(RegisterActivity registerActivity)
  {
    this.activity = registerActivity;
  }

  public void onFocusChange(View view, boolean hasFocus)
  {
    this.activity.login_account.setAccountLayoutBackground(hasFocus);
    String account = this.activity.login_account.getContent();
    if ((!hasFocus) && (!TextUtils.isEmpty(account)))
      this.activity.checkMobile(account);
  }
}
