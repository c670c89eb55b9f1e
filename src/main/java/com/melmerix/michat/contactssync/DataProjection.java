/*
 * Column list and index constants for reading a raw contact's Data rows in updateContact. Each
 * index points into DATA_PROJECTION, so reordering the array means changing the indexes too. For a
 * structured name, DATA2 at index 3 holds the given name and DATA3 at index 4 the family name.
 */
package com.melmerix.michat.contactssync;

import android.provider.ContactsContract.Data;

interface DataProjection {
    /**
     * 抽出するカラムのキー一覧。共通で使う定数を作成し、保守性を高める。
     * 同期先：端末情報の本テーブル
     */
	public static final String[] DATA_PROJECTION = new String[] {
	        Data._ID,
	        Data.MIMETYPE,
	        Data.DATA1,
	        Data.DATA2,
	        Data.DATA3
	};
 
    /** Data._ID */
    public static final int COLUMN_ID = 0;
    /** Data.MIMETYPE */
    public static final int COLUMN_MIMETYPE = 1;
    /** 名前の場合：Given name */
    public static final int COLUMN_GIVEN_NAME = 3;
    /** 名前の場合：Family name */
    public static final int COLUMN_FAMILY_NAME = 4;
}
