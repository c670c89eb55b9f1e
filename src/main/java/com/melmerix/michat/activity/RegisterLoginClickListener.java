/*
 * Moves from registration to login by starting LoginActivity and finishing RegisterActivity, so
 * the two screens replace each other rather than stack.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.view.View;

class RegisterLoginClickListener
  implements View.OnClickListener
{
  final RegisterActivity activity;

  RegisterLoginClickListener(RegisterActivity registerActivity)
  {
    this.activity = registerActivity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, LoginActivity.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
