/*
 * Dispatches clicks in the receiver-adding view by the clicked view's Integer tag: one tag opens
 * contact picking, the other submits the typed input.
 */
package com.melmerix.michat.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melmerix.michat.activity.ChoiceContactsActivity;

class AddReceiverClickListener implements android.view.View.OnClickListener {

    final AddReceiverView addReceiverView;
    AddReceiverClickListener(AddReceiverView addReceiverView){
        this.addReceiverView = addReceiverView;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be an Integer; other values fall through to default and do nothing.
        switch ((Integer)v.getTag()) {
            case 217:
                // Hides the suggestion list only when it is showing with at least one row, then
                // clears the input before the picker is launched.
                if (addReceiverView.isListShowing() && addReceiverView.listAdapter.getCount() > 0) {
                    addReceiverView.contactsList.setVisibility(View.GONE);
                }
                addReceiverView.clearInput();
                // The picker is started for result with request code 217, the same value as the
                // tag, and the context must be an Activity for the cast.
                Intent intent = new Intent(addReceiverView.context, ChoiceContactsActivity.class);
                ((Activity) addReceiverView.context).startActivityForResult(intent, 217);
                break;
            case 204:
                addReceiverView.submitInput();
                break;
            default:
                break;
        }
    }
}
