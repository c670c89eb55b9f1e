/*
 * Creates a "com.melmerix.michat" account off the main thread and turns on automatic contacts sync
 * for it. execute must receive the account name first and the password second; with fewer
 * parameters, doInBackground fails with an index error.
 */
package com.melmerix.michat.contactssync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.melmerix.michat.app.MichatApplication;

public class AccountSetupTask extends AsyncTask<String, Void, Void> {
    private AccountManager accountManager;
    
    protected void onPostExecute(Void result) {
    	// スーパークラス呼出
    	super.onPostExecute(result);
    }
    
    @Override
    protected Void doInBackground(String... params) {
        // アカウントマネージャ取得
        accountManager = AccountManager.get(MichatApplication.getAppContext());
        // michatアカウントを作成する。
        Account account = new Account(params[0], "com.melmerix.michat");
        // アカウントを追加する。
        accountManager.addAccountExplicitly(account, params[1], null);
        // 自動的に同期する設定にする。
        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
        return null;
    }
}
