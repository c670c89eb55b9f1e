/*
 * Static facade that sends each call to one of three application-wide stores held by
 * MichatApplication: getDataStore for user sessions and system config rows, getDbHelper for chat
 * logs, attachments, cached mobile formats and default codes, and getConfigStore for country and
 * area lookups. Most methods pass their arguments through unchanged. The ones with logic guard
 * empty strings, choose between id and name lookups, or reshape results, such as getPresetItems
 * folding three default codes into one map. No state is kept here, so each call reads the stores
 * as they stand.
 */
package com.melmerix.michat.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melmerix.core.data.model.CachedContact;
import com.melmerix.core.data.model.CountryInfo;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ItemState;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.chat.TransferProgress;
import com.melmerix.michat.chat.UploadRecord;
import com.melmerix.michat.e.request.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class DataGateway {

	public static String getActiveUserId() {
		// Reads the label of config entry 1; MichatDatabase.findCurrentUser finds the current user
		// through the fsValue of that same entry type.
		return MichatApplication.getDataStore().loadSysConfig(1).getLabel();
	}

	public static SessionInfo getUserProfile(final String userId) {
		return MichatApplication.getDataStore().findUserById(userId);
	}

	public static SessionInfo getCurrentUserProfile() {
		return MichatApplication.getDataStore().findCurrentUser();
	}

	public static String getConfigValue(final int configKey) {
		// The loaded entry is dereferenced without a null check, so the store must return an
		// object even for an unknown key, as MichatDatabase.loadSysConfig does.
		return MichatApplication.getDataStore().loadSysConfig(configKey).getLabel();
	}

	public static ItemState getConfigEntry(final int configKey) {
		return MichatApplication.getDataStore().loadSysConfig(configKey);
	}

	public static int saveChatStatus(TransferProgress entry) {
		// This makes the same call as addChatStatus, but passes 1 instead of 2.
		return MichatApplication.getDbHelper().saveChatStatus(entry, 1);
	}

	public static TransferProgress getChatStatus(String senderId) {
		return MichatApplication.getDbHelper().getChatStatus(senderId);
	}

	public static int addChatStatus(TransferProgress entry) {
		return MichatApplication.getDbHelper().saveChatStatus(entry, 2);
	}

	public static ArrayList<UploadRecord> getChatList() {
		return MichatApplication.getDbHelper().getChatList();
	}

	public static ArrayList<UploadRecord> searchChats(String keyword) {
		// A null or empty keyword skips the query and returns null rather than an empty list, so
		// callers must check for null.
		return TextUtils.isEmpty(keyword) ? null : MichatApplication.getDbHelper().searchChats(keyword);
	}

	public static void insertChatLog(ChatMessage chatMessage) {
		MichatApplication.getDbHelper().insertChatLog(chatMessage);
	}

	public static void deleteChatsBySender(final String senderId) {
		MichatApplication.getDbHelper().deleteChatsBySender(senderId);
	}

	public static boolean deleteChatLog(final String chatId) {
		return MichatApplication.getDbHelper().deleteChatLog(chatId, "");
	}

	public static String getRealPathFromUri(Context context, Uri contentUri) {
		String msg = null;
		// Each failure gives a different result: a null cursor from the resolver yields an empty
		// string, while an empty cursor or an exception during the read yields null.
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
		if (cursor == null)
			return "";
		try {
			if (cursor != null && cursor.moveToFirst()) {
				// If the provider has no "_data" column the index is -1, and any exception from
				// reading it is caught below, leaving null as the result.
				final int column_index = cursor.getColumnIndex("_data");
				msg = cursor.getString(column_index);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Once the query has returned a cursor, it is closed on every path.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return msg;
	}

	public static void updateAttachStatus(String resId, int status) {
		// A null or empty resource id is ignored and no update is attempted.
		if (!TextUtils.isEmpty(resId)) {
			MichatApplication.getDbHelper().updateAttachStatus(resId, status);
		}
	}

	public static void updateChatAttach(ChatFile chatAttach) {
		// The attachment's owner field serves as the resource id, so chatAttach must not be null.
		DataGateway.updateChatAttach(chatAttach.owner, chatAttach);
	}

	public static void updateChatAttach(String resId, ChatFile chatAttach) {
		MichatApplication.getDbHelper().updateChatAttach(resId, chatAttach);
	}

	public static int getUnreadCount() {
		return MichatApplication.getDbHelper().getUnreadCount();
	}

	public static ArrayList<CountryInfo> getAllCountries() {
		return MichatApplication.getConfigStore().getAllCountries();
	}

	public static CountryInfo getCountry(CountryInfo countryInfo) {
		String strId = countryInfo.getId();
		CountryInfo area;
		if (!TextUtils.isEmpty(strId)) {
			// A non-numeric id throws NumberFormatException, which is not caught here. An id of 0
			// or below yields null without trying the name, so id "0" with any name still returns
			// null.
			int id = Integer.parseInt(strId);
			if (id > 0)
				area = MichatApplication.getConfigStore().getCountryById(id);
			else
				area = null;
		} else {
			// The name is tried only when the id is null or empty, and if both are empty the
			// result is null.
			String name = countryInfo.name;
			if (!TextUtils.isEmpty(name))
				area = MichatApplication.getConfigStore().getCountryByName(name);
			else
				area = null;
		}
		return area;
	}

	public static ArrayList<CountryInfo> getChildren(CountryInfo countryInfo) {
		String  strId = countryInfo.getId();
		int id;
		// With no id, getIdByName first turns the name into an id; with neither id nor name, null
		// is returned before any child query.
		if (TextUtils.isEmpty(strId)) {
			String name = countryInfo.getName();
			if (TextUtils.isEmpty(name))
				return null;
			id = MichatApplication.getConfigStore().getIdByName(name);
		} else {
			// A numeric id is used as is, even 0 or negative, unlike in getCountry; a non-numeric
			// one throws NumberFormatException.
			id = Integer.parseInt(strId);
		}
		return MichatApplication.getConfigStore().getChildren(id);
	}

	public static ArrayList<CountryInfo> findAll(CountryInfo countryInfo) {
		return MichatApplication.getConfigStore().findAll(countryInfo);
	}

	public static CountryInfo find(CountryInfo countryInfo) {
		return MichatApplication.getConfigStore().find(countryInfo);
	}

	public static CountryInfo findProvinceByAreaCode(String areaCode) {
		return MichatApplication.getConfigStore().findProvinceByAreaCode(areaCode);
	}

	public static CountryInfo findTownByAreaCode(String areaCode) {
		return MichatApplication.getConfigStore().findTownByAreaCode(areaCode);
	}

	public static void fillAreaName(RequestParams req) {
		// A null request is ignored, and an empty name from the lookup leaves any existing
		// areaName in place.
		if (req != null) {
			final String name = MichatApplication.getConfigStore().getAreaName(req.areaCode, req.subAreaCode, req.localCode);
			if (!TextUtils.isEmpty(name)) {
				req.areaName = name;
			}
		}
	}

	public static void saveFormatMobile(String mobile, String format) {
		// This is saveFormatMobile with status 3.
		saveFormatMobile(mobile, format, 3);
	}

	public static void saveFormatMobile(String mobile, String format, int status) {
		MichatApplication.getDbHelper().saveFormatMobile(mobile, format, status);
	}

	public static void saveFormatMobiles(Map<String, String> formats, int status) {
		MichatApplication.getDbHelper().saveFormatMobiles(formats, status);
	}

	public static void insertFormatMobile(String mobile, String format, int status) {
		MichatApplication.getDbHelper().insertFormatMobile(mobile, format, status);
	}

	public static String getFormatMobile(String mobile) {
		String strValue;
		// Returns null when nothing is cached for this number.
		CachedContact entry = MichatApplication.getDbHelper().getFormatMobile(mobile);
		if (entry != null) {
			strValue = entry.format;
		} else {
			strValue = null;
		}
		return strValue;
	}

	public static void clearInvalidFormats() {
		MichatApplication.getDbHelper().clearInvalidFormats();
	}

	public static void clearMobileTables() {
		MichatApplication.getDbHelper().clearMobileTables();
	}

	public static void saveDefCode(CountryInfo code, int codeType) {
		MichatApplication.getDbHelper().saveDefCode(code, codeType);
	}

	/**
	 * Returns null, not an empty map, when all three codes are absent. With only the third
	 * present, the result is {902: town}.
	 */
	public static HashMap<Integer, CountryInfo> getPresetItems() {
		HashMap<Integer, CountryInfo> configs = null;

		// Each default-code slot is read separately, so a missing slot does not hide the others.
		CountryInfo country = MichatApplication.getDbHelper().getDefCode(0);
		CountryInfo province = MichatApplication.getDbHelper().getDefCode(1);
		CountryInfo town = MichatApplication.getDbHelper().getDefCode(2);
		// Default codes 0, 1 and 2 are keyed as 900, 901 and 902
		if (country != null || province != null || town != null) {
			configs = new HashMap<Integer, CountryInfo>();
			if (country != null)
				configs.put(900, country);
			if (province != null)
				configs.put(901, province);
			if (town != null)
				configs.put(902, town);
		}

		return configs;
	}

	public static Map<Integer, Integer> getDownloadProgress(String url) {
		return null;
	}

}
