/*
 * Switches from login to registration by starting RegisterActivity and finishing LoginActivity, so
 * the back key does not return to the login screen.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener
{
  final LoginActivity activity;

  LoginRegisterClickListener(LoginActivity loginActivity)
  {
    this.activity = loginActivity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, RegisterActivity.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
