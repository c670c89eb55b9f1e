/*
 * Opens the cell-number-code selection screen when an account view is clicked, using 900 both as
 * the "type" extra and as the request code.
 */
package com.melmerix.michat.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melmerix.michat.activity.SelectCellNumberCodeActivity;

class AccountViewClickListener implements View.OnClickListener {

    final AccountView accountView;

    AccountViewClickListener(AccountView accountView) {
        this.accountView = accountView;
    }

    @Override
    public void onClick(View view) {
        // accountView.context must be an Activity, because it is cast to call
        // startActivityForResult.
        Intent intent = new Intent(accountView.context,
                SelectCellNumberCodeActivity.class);
        intent.putExtra("type", 900);
        ((Activity) accountView.context).startActivityForResult(intent, 900);
    }
}
