/*
 * Opens NameCodeActivity from the login screen for a result, passing 900 as both the "type" extra
 * and the request code.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.view.View;

class LoginNameCodeClickListener implements View.OnClickListener
{
  final LoginActivity activity;

  LoginNameCodeClickListener(LoginActivity loginActivity)
  {
    this.activity = loginActivity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, NameCodeActivity.class);
    intent.putExtra("type", 900);
    // The picked country comes back to LoginActivity's onActivityResult under request code 900, as
    // the "data" extra that NameCodeItemClickListener sets.
    this.activity.startActivityForResult(intent, 900);
  }
}
