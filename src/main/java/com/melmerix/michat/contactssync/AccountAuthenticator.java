/*
 * Implements the account authenticator for the "com.melmerix.michat" account type and answers
 * AccountManager requests through the binder that AuthenticationService returns.
 * confirmCredentials and getAuthToken both rely on checkPassword, which compares a given password
 * with the one AccountManager stores for an account of the same name. getAuthToken returns the
 * application's current session ID instead of a derived token, and only after the stored password
 * passes that comparison. Adding accounts and updating credentials return empty bundles, feature
 * queries answer false, and property editing throws.
 */
package com.melmerix.michat.contactssync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;

import java.security.MessageDigest;

/**
 * Authenticator for accounts of type "com.melmerix.michat". Passwords are held by AccountManager;
 * the auth token is the server's session of the login, never the password.
 */
class AccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Used for AccountManager lookups and string resources for as long as the authenticator lives.
     */
    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * アカウント追加の要求に対して、空のBundleを返す。
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response,
            String accountType, String authTokenType, String[] requiredFeatures,
            Bundle options) {
        return new Bundle();
    }

    /**
     * 渡されたパスワードで、ユーザー Michat アカウントの資格情報を確認する。
     * パスワードが渡されない場合は空のBundleを返す。
     */
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        // Only a request that carries KEY_PASSWORD gets a verdict; with null options or no
        // password, the empty bundle has no KEY_BOOLEAN_RESULT at all.
        if (options != null && options.containsKey(AccountManager.KEY_PASSWORD)) {
            String password = options.getString(AccountManager.KEY_PASSWORD);
            boolean verified = checkPassword(account.name, password);
            Bundle result = new Bundle();
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, verified);
            return result;
        }
        return new Bundle();
    }
    /**
     * アカウントのプロパティ編集はサポートしない。
     */
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }
    
    /**
     * ログインで得たサーバーのセッションを認証トークンとして返す。
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response,
            Account account, String authTokenType, Bundle options) {
        // トークンのタイプを確認する。
        if (!authTokenType.equals("com.melmerix.michat")) {
            // Any token type other than "com.melmerix.michat" gets an error bundle instead of a
            // token.
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }
        // アカウント マネージャーに格納されているパスワードで、ログインを試してください。
        AccountManager am = AccountManager.get(context);
        // The password is read from AccountManager, so null means none was ever stored for this
        // account, and the method falls through to the empty bundle.
        String password = am.getPassword(account);
        if (password != null) {
            boolean verified = checkPassword(account.name, password);
            if (verified) {
                final Bundle result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.melmerix.michat");
                // The token is whatever session ID the application holds at this moment; nothing
                // here refreshes or checks it.
                result.putString(AccountManager.KEY_AUTHTOKEN, MichatApplication.getSessionId());
                return result;
            }
        }
        // An empty bundle with neither a token nor an error message covers both a missing password
        // and a failed check.
        return new Bundle();
    }
    /**
     * 認証トークンタイプの表示名を返す。
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // 対応していないトークンタイプの場合はnullを返す。
        if (authTokenType.equals("com.melmerix.michat"))
            return context.getString(R.string.app_name);
        else
            return null;
    }
    /**
     * 資格情報の更新は行わず、空のBundleを返す。
     */
    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response,
            Account account, String authTokenType, Bundle loginOptions) {
        return new Bundle();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
            Account account, String[] features) {
        final Bundle result = new Bundle();
        // Every feature query answers false, whatever features are listed.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    /**
     * Returns true only when a password is stored for an account of this name under
     * "com.melmerix.michat" and its bytes equal those of the given password; a null name, a null
     * password or no stored password gives false.
     */
    private boolean checkPassword(String username, String password) {
        // アカウント マネージャーに格納されているパスワードと照合する。
        if (username == null || password == null) {
            return false;
        }
        AccountManager am = AccountManager.get(context);
        String stored = am.getPassword(new Account(username, "com.melmerix.michat"));
        if (stored == null) {
            return false;
        }
        // Both strings are encoded with the same default charset, so equal strings always give
        // equal byte arrays.
        return MessageDigest.isEqual(stored.getBytes(), password.getBytes());
    }
}
