/*
 * Dispatches clicks on MainActivity's views by their Integer tag. The actions are opening message
 * composition, opening the password screen, fetching info, showing a photo picker, and toggling
 * the contacts list between friends and all contacts.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.dialog.PhotoPickerDialog;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.view.MessageToast;

class MainClickListener implements View.OnClickListener
{
  final MainActivity activity;

  MainClickListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public void onClick(View view)
  {
    switch (((Integer)view.getTag()).intValue())
    {
    case 170:
      this.activity.openSendMessage();
      break;
    case 302:
      // Tag 302 needs the agreement box to be checked. While it is unchecked, the click only shows
      // a hint toast and stops at the break.
      if (!this.activity.meView.isAgreementChecked())
      {
        MessageToast.makeText(this.activity, R.string.hint_regis_agree, Toast.LENGTH_SHORT).show();
        break;
      }
      // falls through when the agreement is checked
    case 415:
      {
        Intent intent = new Intent();
        intent.setClass(this.activity, ModifyPasswordActivity.class);
        this.activity.startActivity(intent);
        break;
      }
    case 458:
      // The flag is raised before the fetch is launched, so it is already set when the result
      // arrives.
      this.activity.updateChecking = true;
      TaskLauncher.fetchInfo(this.activity);
      break;
    case 463:
      // The dialog is kept in resultHandler, and its callback is attached only after show().
      // MainThumbCallback just toasts the outcome.
      this.activity.resultHandler = new PhotoPickerDialog(463);
      this.activity.resultHandler.show(this.activity.fragmentManager, null);
      this.activity.resultHandler.setListener(new MainThumbCallback(this));
      break;
    case 700:
      // toggleFriends() returns the new mode, and the header icon is set to match it. The title is
      // then refreshed with -1 passed in place of a count.
      if (this.activity.contactsFragment.toggleFriends())
      {
        this.activity.headerButton.setIcon(R.drawable.actionbar_ic_miqia_normal);
      }
      else
      {
        this.activity.headerButton.setIcon(R.drawable.actionbar_ic_allcontacts_normal);
      }
      this.activity.updateTitle(-1);
      break;
    default:
      break;
    }
  }
}
