package com.melmerix.michat.contactssync;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;

/**
 * 指定された生コンテンツ上にインサート、アップデート及びデリートするための共通処理を実現するビルダークラス
 * 本クラスのアウトプットをBatchOperationに送り、
 * contentProviderにて参照させることで実現し、オペレーションの整備性を高める。
 */
public class RawContactOperationBuilder {
	private final Context context;
	/** ContentProviderOperationをまとめて設定する。 */
	private final BatchOperation batch;
	/** バッチキューで新しい生コンテンツが追加されたインデックスを設定する。 */
	private int rawContactIndex;
	/**
	 * Shared by every with* method and cleared at the start of each, so each data row starts with
	 * empty values.
	 */
	private final ContentValues values = new ContentValues();
	private ContentProviderOperation.Builder operationBuilder;
	/** 挿入か更新かを区別する。 */
	private boolean insertMode;
	private long rawContactId;
	private boolean yieldAllowed = true;

	/**
	 * 新しい生コンテンツのインスタンスを生成し、Operation BuilderのBatch Operationを生成する。
	 */
	public static RawContactOperationBuilder forNewRawContact(Context context,
			int userId, String account, String serverContactId,
			BatchOperation batch) {
		return new RawContactOperationBuilder(context, userId, account,
				serverContactId, batch);
	}

	/** 既存生コンテンツの有るBatch Operationを生成する。 */
	public static RawContactOperationBuilder forExistingRawContact(
			Context context, long rawContactId, BatchOperation batch) {
		return new RawContactOperationBuilder(context, rawContactId, batch);
	}

	public RawContactOperationBuilder(Context context, BatchOperation batch) {
		this.context = context;
		this.batch = batch;
	}

	/**
	 * 新しい生コンテンツをインサートする為のBatchOperationを生成する。
	 */
	public RawContactOperationBuilder(Context context, int serverUserId,
			String account, String serverContactId, BatchOperation batch) {
		this(context, batch);
		// Position of the raw contact insert in the queue, which later data rows use as their
		// back-reference. With 3 operations queued, the insert lands at index 3 and its data rows
		// refer to 3. No flush may run between the insert and those rows.
		rawContactIndex = this.batch.getOperationCount();
		insertMode = true;
		values.put(RawContacts.CONTACT_ID, serverUserId);
		values.put(RawContacts.ACCOUNT_TYPE, "com.melmerix.michat");
		values.put(RawContacts.ACCOUNT_NAME, account);
		// ContactSyncHelper finds raw contacts by this SYNC1 value.
		values.put(RawContacts.SYNC1, serverContactId);
		operationBuilder = newInsertBuilder(RawContacts.CONTENT_URI, true)
				.withValues(values);
		// The raw contact insert is queued before any data rows, so their back-references point at
		// it.
		this.batch.addOperation(operationBuilder.build());
	}

	/**生コンテンツにデータをインサート／更新する為のBatchOperationを生成する。*/
	public RawContactOperationBuilder(Context context, long rawContactId,
			BatchOperation batch) {
		this(context, batch);
		this.insertMode = false;
		this.rawContactId = rawContactId;
	}

	/** 名前のフィールドを設定する。*/
	public RawContactOperationBuilder withName(String givenName,
			String familyName) {
		values.clear();
		// MIMETYPE is set by whichever part is present. If both parts are empty, no row is added.
		if (!TextUtils.isEmpty(givenName)) {
			values.put(StructuredName.GIVEN_NAME, givenName);
			values.put(StructuredName.MIMETYPE,
					StructuredName.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(familyName)) {
			values.put(StructuredName.FAMILY_NAME, familyName);
			values.put(StructuredName.MIMETYPE,
					StructuredName.CONTENT_ITEM_TYPE);
		}
		// Populate the name fields
		if (values.size() > 0) {
			addDataOperation();
		}
		return this;
	}

	/** チャットライセンスのプロフィールデータテーブルへのインサートを実行する。*/
	public RawContactOperationBuilder withChatProfile(long serverUserID,
			String serverContactId, String chatLicense) {
		values.clear();
		// userId 0 writes no profile row; the support contact uses withDefaultChatProfile instead.
		if (serverUserID != 0) {
			// サーバーIDより定義する。
			values.put(Data.DATA1, serverUserID);
			values.put(Data.DATA2, context.getString(R.string.app_name));
			values.put(Data.DATA3, MichatApplication.getAppContext().getString(
					R.string.chat_chinese));
			values.put(Data.DATA4, chatLicense);
			values.put(Data.MIMETYPE,
					MichatApplication.getAppContext().getString(
							R.string.mime_profile_chat));
			values.put(Data.DATA5, serverContactId);
			addDataOperation();
		}
		return this;
	}

	/** チャットライセンスのプロフィールデータテーブルへのインサートを実行する。*/
	public RawContactOperationBuilder withDefaultChatProfile(String chatLicense) {
		values.clear();
		// DATA1 holds the fixed support UUID here, where withChatProfile stores the numeric user
		// ID; DATA5 is not written.
		values.put(Data.DATA1, "1D0942C9-DA22-F707-7473-31E1D277B380");
		values.put(Data.DATA2, context.getString(R.string.app_name));
		values.put(Data.DATA3, MichatApplication.getAppContext().getString(
				R.string.chat_chinese));
		values.put(Data.DATA4, chatLicense);
		values.put(Data.MIMETYPE, MichatApplication.getAppContext().getString(
				R.string.mime_profile_chat));
		addDataOperation();
		return this;
	}

	/**
	 * 本テーブルの生コンテンツの名前をアップデートする為のBatchOperationを生成する。
	 */
	public RawContactOperationBuilder withNameUpdate(Uri uri,
			String oldFirstName, String oldLastName, String firstName,
			String lastName) {
		values.clear();
		// Only changed parts are written; TextUtils.equals treats two nulls as equal. If nothing
		// changed, no update is queued.
		if (!TextUtils.equals(oldFirstName, firstName)) {
			values.put(StructuredName.GIVEN_NAME, firstName);
		}
		if (!TextUtils.equals(oldLastName, lastName)) {
			values.put(StructuredName.FAMILY_NAME, lastName);
		}
		if (values.size() > 0) {
			addUpdateOperation(uri);
		}
		return this;
	}

	/*
	 * Adds an insert operation into the batch.
	 */
	private void addDataOperation() {
		if (!insertMode) {
			values.put(Data.RAW_CONTACT_ID, rawContactId);
		}
		operationBuilder = newInsertBuilder(
				withSyncAdapterParam(Data.CONTENT_URI), yieldAllowed);
		operationBuilder.withValues(values);
		// In insert mode RAW_CONTACT_ID is filled from the result of the raw contact insert at
		// rawContactIndex.
		if (insertMode) {
			operationBuilder.withValueBackReference(
					Data.RAW_CONTACT_ID, rawContactIndex);
		}
		// Only this builder's first operation may yield, so the rest of the contact's rows stay in
		// the same transaction as it.
		yieldAllowed = false;
		batch.addOperation(operationBuilder.build());
	}

	/*
	 * Adds an update operation into the batch.
	 */
	private void addUpdateOperation(Uri uri) {
		operationBuilder = newUpdateBuilder(uri, yieldAllowed)
				.withValues(values);
		yieldAllowed = false;
		batch.addOperation(operationBuilder.build());
	}

	/**
	 * Create a ContentProviderOperation.Builder appropriate for inserting data
	 * into the contacts ContentProvider. The returned builder can then be used
	 * to build the operation through a chaining style.
	 * 
	 * @param uri
	 *            Desired URI for this operation.
	 * @param yield
	 *            Value for withYieldAllowed.
	 * @return ContentProviderOperation.Builder
	 */
	public static ContentProviderOperation.Builder newInsertBuilder(Uri uri,
			boolean yield) {
		return ContentProviderOperation
				.newInsert(withSyncAdapterParam(uri))
				.withYieldAllowed(yield);
	}

	/**
	 * Create a ContentProviderOperation.Builder appropriate for updating data
	 * into the contacts ContentProvider. The returned builder can then be used
	 * to build the operation through a chaining style.
	 * 
	 * @param uri
	 *            Desired URI for this operation.
	 * @param yield
	 *            Value for withYieldAllowed.
	 * @return ContentProviderOperation.Builder
	 */
	public static ContentProviderOperation.Builder newUpdateBuilder(Uri uri,
			boolean yield) {
		return ContentProviderOperation
				.newUpdate(withSyncAdapterParam(uri))
				.withYieldAllowed(yield);
	}

	/**
	 * Create a ContentProviderOperation.Builder appropriate for deleting data
	 * from the contacts ContentProvider. The returned builder can then be used
	 * to build the operation through a chaining style.
	 * 
	 * @param uri
	 *            Desired URI for this operation.
	 * @param yield
	 *            Value for withYieldAllowed.
	 * @return ContentProviderOperation.Builder
	 */
	public static ContentProviderOperation.Builder newDeleteBuilder(Uri uri,
			boolean yield) {
		return ContentProviderOperation
				.newDelete(withSyncAdapterParam(uri))
				.withYieldAllowed(yield);
	}

	/**
	 * Appends the sync adapter parameter and returns a new URI.
	 * 
	 * @param uri
	 *            URI to append the sync adapter parameter to
	 * @return a new URI.
	 */
	private static Uri withSyncAdapterParam(Uri uri) {
		// CALLER_IS_SYNCADAPTER=true tells the contacts provider the write comes from a sync
		// adapter, so the rows are not marked dirty for upload.
		return uri.buildUpon()
				.appendQueryParameter(
						ContactsContract.CALLER_IS_SYNCADAPTER, "true")
				.build();
	}
}
