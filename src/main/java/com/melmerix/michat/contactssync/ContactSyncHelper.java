/*
 * Mirrors a list of chat contacts into the device's raw contacts under the "com.melmerix.michat"
 * account type. syncContacts first maps each contact's server ID, stored in RawContacts.SYNC1, to
 * an existing raw contact ID. Each contact then either gets queued updates to its existing row or
 * a queued insert of a new raw contact with name and chat profile rows, built by
 * RawContactOperationBuilder into one shared BatchOperation. The entry with contactId 0 is the
 * support contact, and its server ID is replaced by a fixed UUID before both the lookup and the
 * insert. deleteContact runs and flushes its own separate batch at once.
 */
package com.melmerix.michat.contactssync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ContactInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSyncHelper {

	/**
	 * Static synchronized, so concurrent calls run one after another on the class lock.
	 */
	public synchronized static void syncContacts(Context context, String account,
			List<ContactInfo> contacts) {
		final ContentResolver resolver = context.getContentResolver();

		BatchOperation batchOperation = new BatchOperation(context, resolver);

		// チャットサーバのユーザIDをキーとしてコンタクトの生IDマップを取得する。
		final Map<String, Long> local = queryRawContactIds(resolver, contacts);

		for (ContactInfo contact : contacts) {
			
			// 生IDマップから生IDを取得する。
			long rawContactId = 0;
			if (!local.equals(null)){
			    // contactId 0 marks the support contact (the only entry without a phone-book id). Its
			    // server ID becomes the fixed UUID so it matches the row written by insertContact.
			    if(contact.contactId == 0){
			    	// サポートのUUID固定で設定
			    	contact.mobile = "1D0942C9-DA22-F707-7473-31E1D277B380";
			    }
				try {
					// For a server ID not on the device, get returns null; unboxing it throws, the
					// catch absorbs that, and rawContactId stays 0, which sends the contact to an
					// insert branch below.
					rawContactId = local.get(contact.mobile);
				} catch (Exception e) {
					
				}
			}

			// 同期済みのデータが端末内に存在している場合、生IDが設定されている。
			if (rawContactId  > 0) { // -- 同期済みのデータ
				// 端末内のデータを更新する。
				updateContact(context, resolver, account, contact, rawContactId,
						batchOperation);
			} else if(contact.contactId == 0) { // -- サポートデータの場合本テーブルに追加のみ 
				// The support contact is inserted under the fixed UUID with the localized support
				// name and a default chat profile.
				insertContact(context, account, contact, batchOperation);
			} else { // -- 個人データの場合、本テーブルと同期テーブルに上書き
				// Any other unmatched contact gets a new raw contact whose SYNC1 is its mobile
				// value, plus a name row and a chat profile row.
				insertContactData(context, account, contact, batchOperation);
			}

			// 50個までまとめてcontentProviderに書き込む。
			if (batchOperation.getOperationCount() >= 50) {
				// A new raw contact and its data rows are queued within one iteration, so flushing
				// only between contacts never separates a back reference from the insert it points
				// to.
				batchOperation.flush();
			}
		}
		// 登録する情報が溜まっている場合、contentProviderに書き込む。
		batchOperation.flush();
	}

	private static void insertContactData(Context context, String account,
			ContactInfo contact, BatchOperation batchOp) {
		// contactId is narrowed to int for RawContacts.CONTACT_ID; the chat profile gets the
		// unnarrowed value and is skipped when it is 0.
		RawContactOperationBuilder.forNewRawContact(context,
				(int)contact.contactId, account, contact.mobile, batchOp)
				.withName(contact.name, "").withChatProfile(contact.contactId, contact.mobile,
						contact.name);
	}

	private static void insertContact(Context context, String account,
			ContactInfo contact, BatchOperation batchOp) {
		// SYNC1 is the fixed UUID here whatever contact.mobile holds, which matches the key that
		// syncContacts and queryRawContactIds use for contactId 0.
		RawContactOperationBuilder.forNewRawContact(context,
				(int)contact.contactId, account, "1D0942C9-DA22-F707-7473-31E1D277B380", batchOp).withName(
				MichatApplication.getAppContext().getString(R.string.support), "")
				.withDefaultChatProfile(contact.name);
	}

	/**
	 * Walks every data row of the raw contact. It updates the name when the raw contact has
	 * exactly two rows and re-creates the contact when it has one. Video-profile rows are deleted
	 * immediately instead of being queued.
	 */
	private static void updateContact(Context context,
			ContentResolver resolver, String account, ContactInfo contact,
			long rawContactId, BatchOperation batchOp) {
		Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI,
				DataProjection.DATA_PROJECTION,
				ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[]{String.valueOf(rawContactId)},
				null);
		final RawContactOperationBuilder builder = RawContactOperationBuilder
				.forExistingRawContact(context, rawContactId, batchOp);
		try {
			while (c.moveToNext()) {
				long recordId = c.getLong(DataProjection.COLUMN_ID);
				String type = c
						.getString(DataProjection.COLUMN_MIMETYPE);
				final Uri uri = ContentUris.withAppendedId(
						ContactsContract.Data.CONTENT_URI, recordId);
				if (type.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
					String familyName = c
							.getString(DataProjection.COLUMN_FAMILY_NAME);
					String givenName = c
							.getString(DataProjection.COLUMN_GIVEN_NAME);

					// 2つのカラムが取得された場合、名前を更新する。
					if (c.getCount() == 2) {
							builder.withNameUpdate(uri, givenName, familyName, contact.name, "");
					}
					if (c.getCount() == 1) {
						// 一つしかカラムを見つけられなければ、michatに有る値を消して再登録
						deleteContact(contact.mobile);
						if (contact.contactId == 0) {
							insertContact(context, account, contact, batchOp);
						} else {
							insertContactData(context, account, contact, batchOp);
						}
					}
				} else if (type
						.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {

				}
				
				// Rows with the video-profile MIME type are removed immediately with
				// resolver.delete, outside the batch and without the sync adapter parameter.
				if(c.getString(DataProjection.COLUMN_MIMETYPE).
						equals(MichatApplication.getAppContext().getString(R.string.mime_profile_video))){
					String where = ContactsContract.Data._ID + " = " + recordId;
					resolver.delete(ContactsContract.Data.CONTENT_URI, where , null);
				}
			}
		} finally {
			// Closed in finally so the cursor is released even if handling a row throws.
			c.close();
		}
	}

	/**
	 * Returns a map from SYNC1 server ID to raw contact _ID, limited to this account type and to
	 * the given contacts' IDs. A server ID with no matching row is absent from the map, and
	 * syncContacts treats that as not yet on the device.
	 */
	private static Map<String, Long> queryRawContactIds(
			final ContentResolver resolver, List<ContactInfo> contacts) {
		
	    // チャットサーバのユーザIDから端末内の生IDを取得するためのwhere句を作成する。
		final Map<String, Long> serverContacts = new HashMap<String, Long>();
		// With no contacts there is nothing to look up (and "in()" is no valid SQL).
		if (contacts.isEmpty()) {
			return serverContacts;
		}
		StringBuffer selection = new StringBuffer();
		// Builds the IN list appended after SYNC1, each ID quoted by sqlEscapeString: " in('a','b')".
		selection.append(" in(");
		for(int i = 0; i < contacts.size(); i++){
			// This also overwrites mobile on the support entry of the caller's ContactInfo objects.
			if(contacts.get(i).contactId == 0){
				// サポートの場合、UUIDで検索
				contacts.get(i).mobile = "1D0942C9-DA22-F707-7473-31E1D277B380";
			}
			if(i > 0){
				selection.append(",");
			}
			// String.valueOf turns a null mobile into the text "null" before quoting, so the IN
			// list stays well formed.
			selection.append(DatabaseUtils.sqlEscapeString(String.valueOf(contacts.get(i).mobile)));
		}
		selection.append(")");

	    // このアカウントタイプの生コンタクトのうち、sync1にサーバーIDを持つものを取得する。
		final Cursor c = resolver.query(RawContacts.CONTENT_URI,
				RawContactProjection.RAW_CONTACT_ID_PROJECTION,
				RawContacts.ACCOUNT_TYPE + "='" + "com.melmerix.michat"
				+ "' AND " + RawContacts.SYNC1 + selection.toString(), null, null);

	    // サーバーIDをキー、生IDを値とするMapを作成する。
		while (c.moveToNext()) {
			// Per RAW_CONTACT_ID_PROJECTION, column 0 is _ID and column 1 is SYNC1; if two rows
			// share a SYNC1 value, the row returned last wins.
			serverContacts.put(c.getString(1).toString(), c.getLong(0));
		}
		c.close();
		return serverContacts;
	}
	
	/**
	 * 指定されたユーザIDに該当する端末内のコンタクトデータを削除する。
	 * @param serverContactId 削除するコンタクトのユーザID
	 */
	public static void deleteContact(String serverContactId) {
		// A null or empty ID does nothing.
		if(!TextUtils.isEmpty(serverContactId)){
			final ContentResolver resolver = MichatApplication.getAppContext().getContentResolver();
			BatchOperation batchOperation = new BatchOperation(
					MichatApplication.getAppContext(), resolver);
			String[] RAW_CONTACT_ID_PROJECTION = new String[]{ ContactsContract.RawContacts._ID };
			final Cursor c = resolver.query(RawContacts.CONTENT_URI, RAW_CONTACT_ID_PROJECTION,
					RawContacts.ACCOUNT_TYPE + "='" + "com.melmerix.michat" + "' AND "
			            + RawContacts.SYNC1 + "=?", new String[] { serverContactId }, null);
			try {
				// Only the first matching raw contact is deleted, even if several rows share the
				// server ID.
				if (c.moveToFirst()) {
					Long rawContactId = c.getLong(0);
					// Build and add delete operation and apply
					final ContentProviderOperation.Builder builder = RawContactOperationBuilder
							.newDeleteBuilder(ContentUris.withAppendedId(
									RawContacts.CONTENT_URI, rawContactId), true);

					// The delete URI carries the sync adapter parameter, so the provider removes
					// the raw contact outright instead of only marking it deleted.
					batchOperation.addOperation(builder.build());
				}
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
			// Runs even when nothing matched; BatchOperation skips an empty list.
			batchOperation.flush();
		}
	}
}
