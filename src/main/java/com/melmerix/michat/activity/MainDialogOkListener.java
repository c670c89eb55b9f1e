package com.melmerix.michat.activity;

import android.content.DialogInterface;

import com.melmerix.michat.dialog.PhoneHintDialog;
import com.melmerix.util.ContactUtils;

class MainDialogOkListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  private final String message;
  private final PhoneHintDialog hintDialog;

  MainDialogOkListener(MainActivity mainActivity, String smsText, PhoneHintDialog phoneHintDialog)
  {
    this.activity = mainActivity;
    this.message = smsText;
    this.hintDialog = phoneHintDialog;
  }

  /**
   * Sends the SMS to the gateway number userInfo.region, registers the SMS observer, then dismisses the hint.
   * userInfo must be non-null here.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    ContactUtils.sendSms(this.activity, this.activity.userInfo.region, this.message);
    this.activity.registerSmsObserver();
    this.hintDialog.dismiss();
  }
}
