/*
 * Sync adapter for the contacts authority. On each run it gets the contact list from ContactUtils
 * and passes it to ContactSyncHelper.syncContacts, which writes it into the device address book
 * under the account's name. Failures are counted into the SyncResult stats by exception type so
 * the sync framework can report them. lastSyncTime is passed to fetchContacts and then moved
 * forward, but it exists only in this adapter instance.
 */
package com.melmerix.michat.contactssync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.melmerix.util.ContactUtils;
import com.melmerix.michat.chat.ContactInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.auth.AuthenticationException;
import org.json.JSONException;

public class ContactSyncAdapter extends AbstractThreadedSyncAdapter {

	private final AccountManager accountManager;
	private final Context context;
	/**
	 * Null until the first fetch succeeds; kept in memory only, so it is lost when the process
	 * ends.
	 */
	private Date lastSyncTime;

	/**
	 * Constructor.
	 */
	public ContactSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		this.context = context;
		accountManager = AccountManager.get(context);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * android.content.AbstractThreadedSyncAdapter#onPerformSync(android.accounts
	 * .Account, android.os.Bundle, java.lang.String,
	 * android.content.ContentProviderClient,
	 * android.content.SyncResult)
	 */
	@Override
	public void onPerformSync(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult syncResult) {

		try {
			// 連絡先を取得する
			List<ContactInfo> contacts = fetchContacts(account, null,
					lastSyncTime);
			// Set after fetching but before writing, so a failure while writing still moves the
			// time forward.
			lastSyncTime = new Date();
			// 端末内のアドレス帳に同期する
			ContactSyncHelper.syncContacts(context, account.name, contacts);
		} catch (final IOException e) {
			syncResult.stats.numIoExceptions++;
		} catch (final AuthenticationException e) {
			// An authentication failure invalidates the token for the account type before it is
			// counted.
			accountManager.invalidateAuthToken("com.melmerix.michat",
					null);
			syncResult.stats.numAuthExceptions++;
		} catch (final ParseException e) {
			syncResult.stats.numParseExceptions++;
		} catch (final JSONException e) {
			// JSON errors and HTTP parse errors both count as parse exceptions.
			syncResult.stats.numParseExceptions++;
		}

	}

	/** 同期する連絡先データを取得する。 */
	public List<ContactInfo> fetchContacts(Account account,
			String authtoken, Date lastUpdated) throws IOException,
			AuthenticationException, JSONException {
		
		List<ContactInfo> contacts = new ArrayList<ContactInfo>();
		
		// The account, token and date arguments are not used; the result comes entirely from
		// ContactUtils.getContacts(true) and replaces the empty list created above.
		contacts = ContactUtils.getContacts(true); 

		return contacts;
	}
}
