package com.melmerix.michat.contactssync;

import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

/**
 * 連絡先クエリで使う投影を定義するインタフェース。
 */
interface RawContactProjection {
	/** サーバー側同期用の投影：端末内の生IDを取得する。*/
	    static final String[] RAW_CONTACT_ID_PROJECTION = new String[] { RawContacts._ID,
	            RawContacts.SYNC1};
		
		/** 表示名を取得するための投影。*/
	    static final String[] NAME_PROJECTION = new String[] { ContactsContract.Contacts.DISPLAY_NAME};
}
