/*
 * Reads the device phone book and call log through the content resolver and attaches to each
 * number a formatted value, returning lists or maps for display. Most readers follow one path:
 * query the provider, normalize each number to skip duplicates, use the matching CachedContact if
 * the raw number is a key in the app's cached mobile list, and otherwise call
 * RequestParams.formatNumber. Numbers that were formatted are queued for
 * DataGateway.saveFormatMobiles, with flag 1 for a non-empty value and flag 0 for an empty one.
 * Every query closes its cursor through closeCursor in a finally block, except the one in
 * getContactFromIntent. Where an exception is caught, it is printed and swallowed, so callers get
 * partial, empty or null results instead of errors. Other helpers open the dialer or the SMS app,
 * find a display name for a number, and copy phone-book names and sort keys onto UploadRecord
 * objects.
 */
package com.melmerix.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.melmerix.core.data.model.CachedContact;
import com.melmerix.michat.activity.BaseActivity;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.UploadRecord;
import com.melmerix.michat.e.request.RequestParams;
import com.melmerix.michat.db.DataGateway;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactUtils {

	/**
	 * Provider sort order shared by loadContacts, searchContacts, findDisplayName, fillContactInfo
	 * and matchContactNames, so the first row of a lookup is the first by sort key; searchCallLogs
	 * declares a local with the same name that hides this field.
	 */
	private static String sortOrder = "sort_key asc";

	/**
	 * Used by loadContacts to re-sort the finished list, because entries added outside the query
	 * loop (the support entry and cached-only numbers with sortKey "Z") are not in provider order.
	 */
	static Comparator<ContactInfo> comparator = new ContactNameComparator();

	/**
	 * Returns the photo of the first phone row matching phones, or null when no row matches, the
	 * contact has no photo, or any step throws.
	 */
	@SuppressWarnings("resource")
	public static Bitmap getContactPhoto(String phones) {
		Bitmap contactPhoto = null;
		Cursor cursor = null;
		ContentResolver resolver = MichatApplication.getAppContext()
				.getContentResolver();
		String cols[] = new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		// The normalized number feeds only the LIKE pattern; the raw input is compared exactly
		// against NUMBER.
		String phoneNoStr = PhoneUtils.normalizeNumber(phones);

		// 去掉空格和横线后模糊匹配号码
		String selection = ContactsContract.CommonDataKinds.Phone.NUMBER
				+ " = ? or "
				+ new StringBuilder(" REPLACE(")
						.append(" REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ", ' ', '')")
						.append(", '-', '')")
						.toString() + " like ? ";
		// The first argument binds the exact NUMBER test, and the second binds the LIKE test
		// against NUMBER with spaces and dashes removed, so a stored "138 0013-8000" is compared
		// as "13800138000".
		String[] selArgs = { phones, PhoneUtils.toLikePattern(phoneNoStr, true,
				true) };
		try {
			cursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cols,
					selection, selArgs, null);
			// A null cursor or an empty result returns before any photo stream is opened; the
			// finally block still closes the cursor.
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			// Only the first matching row is used, and Long.parseLong throws on a non-numeric id,
			// which the catch turns into a null result.
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			InputStream input = ContactsContract.Contacts
					.openContactPhotoInputStream(resolver, ContentUris
							.withAppendedId(
									ContactsContract.Contacts.CONTENT_URI,
									Long.parseLong(contactId)));
			// openContactPhotoInputStream gives null when the contact has no photo, so there is
			// nothing to decode.
			if (input == null) {
				return null;
			}
			contactPhoto = BitmapFactory.decodeStream(input);
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return contactPhoto;
	}

	/**
	 * onlyMi true selects mode 0 without showAllContact, which keeps only registered (type 1)
	 * entries; false selects mode 1 with showAllContact, which keeps every distinct phone-book
	 * number.
	 */
	public static ArrayList<ContactInfo> getContacts(boolean onlyMi) {
		if (onlyMi) {
			return getContactsByMode(0, false);
		}
		return getContactsByMode(1, true);
	}

	/**
	 * Same mode mapping as getContacts, but newly formatted numbers go into the caller's cache
	 * map, and regStatus 2 entries are added to it after saving.
	 */
	public static ArrayList<ContactInfo> getContactsWithCache(boolean onlyMi,
			HashMap<String, String> cache) {
		if (onlyMi) {
			return loadContacts(0, false, cache);
		}
		return loadContacts(1, true, cache);
	}

	/**
	 * Passing no cache makes loadContacts use a private map, so formatted results are saved but
	 * not handed back.
	 */
	public static ArrayList<ContactInfo> getContactsByMode(int mode,
			boolean showAllContact) {
		return loadContacts(mode, showAllContact, null);
	}

	/**
	 * The list is built in this order: the support entry if its key is cached, then each distinct
	 * phone-book number, then in mode 0 registered cached numbers with no phone-book row. Mode 0
	 * drops entries that are not type 1, and showAllContact false drops entries with an empty
	 * formatted value. Any mode other than 0 behaves like 1.
	 */
	public static ArrayList<ContactInfo> loadContacts(int mode,
			boolean showAllContact, HashMap<String, String> cache) {
		ContentResolver resolver = MichatApplication.getAppContext()
				.getContentResolver();
		ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
		// Keys are normalized numbers already seen, so two rows whose numbers normalize to the
		// same string give one entry, and the first row in sort_key order wins.
		HashMap<String, String> existNumbers = new HashMap<String, String>();
		// A null cache is replaced so the puts below work; in that case the caller never sees
		// them.
		if (cache == null) {
			cache = new HashMap<String, String>();
		}
		// Holds cached numbers whose regStatus is 2; these are copied into cache only after cache
		// has been saved.
		HashMap<String, String> removeCache = new HashMap<String, String>();
		// Numbers that formatNumber gave no value for; they are saved with flag 0 so the empty
		// result is recorded.
		HashMap<String, String> pendingPhones = new HashMap<String, String>();
		String cols[] = new String[] {
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID };
		Cursor cursor = null;
		try {
			// Keyed by raw number; matched entries are removed during the loop, so what remains
			// afterwards is cached numbers with no phone-book row.
			Map<String, CachedContact> cachedContacts = MichatApplication
					.getDbHelper().getAllMobileList();
			// 把客服加入联系人列表
			if (cachedContacts != null && cachedContacts.size() > 0) {
				// When the fixed key is present, a type 1 support entry with an empty mobile is
				// added first, and the key is removed so the mode 0 passes below do not treat it
				// as a number.
				if (cachedContacts
						.containsKey("1D0942C9-DA22-F707-7473-31E1D277B380")) {
					ContactInfo info = new ContactInfo();
					info.mobile = "";
					info.name = MichatApplication.getSupportText();
					info.sortKey = MichatApplication.getSupportTextPinyin();
					info.photoId = 0;
					info.type = 1;
					cachedContacts.remove("1D0942C9-DA22-F707-7473-31E1D277B380");
					list.add(info);
				}
			}
			cursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cols,
					null, null, sortOrder);
			// With no phone rows, only the else branch runs, and in mode 0 it lists every
			// registered cached number.
			if (cursor != null && cursor.getCount() > 0) {
				String phones = "";
				RequestParams req = new RequestParams();
				// 已在通讯录中匹配到的名字
				Set<String> phoneNames = new HashSet<String>();
				// When there is no active user id, uncached numbers are not formatted, so their
				// name stays empty and they survive only when showAllContact is true.
				String mine = DataGateway.getActiveUserId();
				while (cursor.moveToNext()) {
					phones = cursor.getString(0);
					if (TextUtils.isEmpty(phones)) {
						continue;
					}
					// The normalized form is used only to detect duplicates; cachedContacts and
					// cache are looked up with the raw number below.
					phones = PhoneUtils.normalizeNumber(phones);
					if (existNumbers.containsKey(phones)) {
						continue;
					}
					existNumbers.put(phones, "");
					long contactId = cursor.getLong(1);
					String pinyin = cursor.getString(2);
					String displayName = cursor.getString(3);
					long photoId = cursor.getLong(4);
					ContactInfo info = new ContactInfo();
					info.contactId = contactId;
					info.name = displayName;
					info.phone = cursor.getString(0); // 注意要用上面未标准化的电话号码
					info.sortKey = pinyin;
					info.photoId = photoId;

					String name = "";
					// On a cache hit, the stored format is the formatted value, regStatus 1 makes
					// the entry type 1, and regStatus 2 is recorded in removeCache; the entry is
					// then removed from the cached map.
					if (cachedContacts != null
							&& cachedContacts.containsKey(info.phone)) {
						CachedContact cc = cachedContacts.get(info.phone);
						name = cc.format;
						if (cc.regStatus == 1) {
							info.type = 1;
						}
						// Lets the mode 0 pass skip leftover cached entries whose format already
						// appeared on a phone-book row.
						phoneNames.add(name);
						if (cc.regStatus == 2) {
							removeCache.put(info.phone, name);
						}
						cachedContacts.remove(info.phone);
					} else {
						if (!TextUtils.isEmpty(mine)) {
							name = req.formatNumber(info.phone);
							// Only numbers not already in cache are queued: a non-empty result
							// goes into cache (flag 1), an empty one into pendingPhones (flag 0).
							if (!TextUtils.isEmpty(info.phone)
									&& !cache.containsKey(info.phone)) {
								// 需要存缓存
								if (TextUtils.isEmpty(name)) {
									pendingPhones.put(info.phone, "");
								} else {
									cache.put(info.phone, name);
								}
							}
						}
					}
					// The filters run after the caching step, so filtered-out rows still have
					// their formatted value saved.
					if (mode == 0 && info.type != 1) {
						continue;
					}
					if (TextUtils.isEmpty(name) && !showAllContact) {
						continue;
					}
					// mobile receives the formatted value, while phone keeps the raw provider
					// number.
					info.mobile = name;
					list.add(info);
				}
				// Only mode 0 does extra work after the loop.
				switch (mode) {
				case 0:
					// The leftover entries are cached numbers that did not match any phone-book
					// row in this pass.
					if (cachedContacts.size() > 0) {
						// 添加通讯录中没有的缓存客服号码
						List<String> alls = new ArrayList<String>();
						for (String phone : cachedContacts.keySet()) {
							CachedContact cc = cachedContacts.get(phone);
							if (!TextUtils.isEmpty(cc.format)) {
								// Entries whose format was already seen are collected into alls
								// and not added again; other regStatus 1 entries are added with no
								// display name and the fixed sortKey "Z".
								if (phoneNames.size() > 0
										&& phoneNames.contains(cc.format)) {
									// 接入了的联系人，已经经过了前面的判断，不再要做处理
									alls.add(cc.format);
								} else if (cc.regStatus == 1) {
									ContactInfo info = new ContactInfo();
									info.type = 1;
									info.mobile = cc.format;
									info.phone = phone;
									info.sortKey = "Z";
									list.add(info);
								}
							}
						}
					}
					break;
				default:
					break;
				}
			} else {
				// 没有联系人时直接添加缓存的客服
				if (cachedContacts != null && cachedContacts.size() > 0) {
					// Outside mode 0, an empty phone book gives an empty list apart from a
					// possible support entry.
					if (mode == 0) {
						for (String phone : cachedContacts.keySet()) {
							CachedContact cc = cachedContacts.get(phone);
							if (cc.regStatus == 1) {
								ContactInfo info = new ContactInfo();
								info.type = 1;
								info.mobile = cc.format;
								info.phone = phone;
								info.sortKey = "Z";
								list.add(info);
							}
						}
					}
				}
			}
			// The save covers every entry in cache, including any the caller passed in; regStatus
			// 2 entries are copied into cache after both saves, so they are returned to the caller
			// without being saved here.
			if (cache.size() > 0) {
				DataGateway.saveFormatMobiles(cache, 1);
			}
			if (pendingPhones.size() > 0) {
				DataGateway.saveFormatMobiles(pendingPhones, 0);
			}
			// 重新装载删除的缓存
			cache.putAll(removeCache);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		// Sorting happens after the finally block, so a list cut short by an exception is still
		// sorted.
		if (list != null && list.size() > 0) {
			Collections.sort(list, comparator);
		}
		return list;
	}

	/**
	 * 按号码或拼音搜索联系人
	 */
	public static ArrayList<ContactInfo> searchContacts(String name) {
		// The query is matched against NUMBER with spaces removed, or against SORT_KEY_PRIMARY
		// with every query character separated by wildcards. An empty query returns every phone
		// row. There is no duplicate check, and rows with an empty formatted value are dropped.
		ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
		Cursor cursor = null;
		ContentResolver resolver;
		String phones = ""; // 手机号
		String cols[] = new String[] {
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID };
		// The query "zs" becomes "%" then "%z%" then "%z%s%", so the sort-key match allows any
		// characters between the typed letters.
		String phone = "%";
		if (!TextUtils.isEmpty(name)) {
			char[] chars = name.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				phone += chars[i] + "%";
			}
		}
		String phoneNoStr = name;
		String selection = new StringBuilder(" REPLACE(")
				.append(ContactsContract.CommonDataKinds.Phone.NUMBER)
				.append(", ' ', '')").toString()
				+ " like ? or "
				+ ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
				+ " like ? ";
		String[] selArgs = {
				PhoneUtils.toLikePattern(phoneNoStr, true, true),
				PhoneUtils.toLikePattern(phone, true, true)};
		// Clearing both selection and arguments makes the provider return every phone row.
		if (TextUtils.isEmpty(name)) {
			selection = null;
			selArgs = null;
		}
		Map<String, String> pendingPhones = new HashMap<String, String>();
		Map<String, String> pendingNumbers = new HashMap<String, String>();
		resolver = MichatApplication.getAppContext().getContentResolver();
		try {
			cursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cols,
					selection, selArgs, sortOrder);
			if (cursor != null && cursor.getCount() > 0) {
				// The cached list is read only when rows exist, and lookups use the raw provider
				// number.
				Map<String, CachedContact> cachedContacts = MichatApplication
						.getDbHelper().getMobileList(1, true);
				while (cursor.moveToNext()) {
					phones = cursor.getString(0);
					if (TextUtils.isEmpty(phones)) {
						continue;
					}
					long contactId = cursor.getLong(1);
					String pinyin = cursor.getString(2);
					String displayName = cursor.getString(3);
					long photoId = cursor.getLong(4);
					// On a cache hit, the stored format is used and nothing is queued; on a miss,
					// formatNumber runs and the number is queued under flag 1 or flag 0 according
					// to whether the result is empty.
					String nm = "";
					if (cachedContacts != null
							&& cachedContacts.containsKey(phones)) {
						nm = cachedContacts.get(phones).format;
					} else {
						nm = new RequestParams().formatNumber(phones);
						if (TextUtils.isEmpty(nm)) {
							pendingNumbers.put(phones, "");
						} else {
							pendingPhones.put(phones, nm);
						}
					}
					// Rows with an empty formatted value are skipped, including cache hits whose
					// stored format is empty.
					if (TextUtils.isEmpty(nm)) {
						continue;
					}
					ContactInfo info = new ContactInfo();
					info.mobile = nm;
					info.phone = phones;
					info.name = displayName;
					info.sortKey = pinyin;
					info.photoId = photoId;
					info.contactId = contactId;
					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		// The saves sit after the finally block, so numbers queued before an exception are still
		// written.
		if (pendingPhones.size() > 0) {
			DataGateway.saveFormatMobiles(pendingPhones, 1);
		}
		if (pendingNumbers.size() > 0) {
			DataGateway.saveFormatMobiles(pendingNumbers, 0);
		}
		return list;
	}

	/**
	 * Returns one TransferRecord per distinct normalized number in the call log, newest call
	 * first, keeping only numbers with a non-empty formatted value.
	 */
	public static ArrayList<TransferRecord> getCallLogs() {
		ArrayList<TransferRecord> list = new ArrayList<TransferRecord>();
		HashMap<String, String> existNumbers = new HashMap<String, String>();
		Cursor cursor = null;
		ContentResolver resolver;
		String cols[] = new String[] { Calls.CACHED_NAME, Calls.NUMBER, Calls.TYPE,
				Calls.DATE, };

		// Only non-empty formats are collected here; numbers with empty results are not recorded,
		// unlike in the other readers.
		HashMap<String, String> caches = new HashMap<String, String>();
		try {
			resolver = MichatApplication.getAppContext().getContentResolver();
			// Because rows come newest first, the record kept for each number is from its most
			// recent call.
			cursor = resolver.query(Calls.CONTENT_URI, cols, null, null,
					Calls.DATE + " DESC");
			if (cursor != null && cursor.getCount() > 0) {
				Map<String, CachedContact> cachedContacts = MichatApplication
						.getDbHelper().getMobileList(1, true);
				RequestParams req = new RequestParams();
				while (cursor.moveToNext()) {
					String phoneNumber = cursor.getString(1);
					if (TextUtils.isEmpty(phoneNumber)) {
						continue;
					}
					TransferRecord record = new TransferRecord();
					String mobileNum = PhoneUtils.normalizeNumber(phoneNumber);
					if (existNumbers.containsKey(mobileNum)) {
						continue;
					}
					record.setAvatarUrl(phoneNumber);
					String name = "";
					if (cachedContacts != null
							&& cachedContacts.containsKey(phoneNumber)) {
						CachedContact cc = cachedContacts.get(phoneNumber);
						name = cc.format;
						// After the cache entry is removed, a later row with the same raw number
						// falls through to formatNumber.
						cachedContacts.remove(phoneNumber);
						if (cc.regStatus == 1) {
							record.setStatus(1);
						}
					} else {
						name = req.formatNumber(phoneNumber);
						if (!TextUtils.isEmpty(name)) {
							caches.put(phoneNumber, name);
						}
					}
					if (TextUtils.isEmpty(name)) {
						// 去除未接入的号码
						continue;
					}
					// The fields are set as follows: nickname from the call log's cached name,
					// signature from the raw number, location from the formatted value, callType
					// from Calls.TYPE and timestamp from Calls.DATE.
					record.setAvatarUrl(phoneNumber);
					record.setNickname(cursor.getString(0));
					record.setSignature(phoneNumber);
					record.setLocation(name);
					record.setCallType(cursor.getInt(2));
					record.setTimestamp(cursor.getLong(3));
					list.add(record);
					// The number is marked as seen only once a record is added, so a number whose
					// newest row was dropped is checked again on older rows.
					existNumbers.put(mobileNum, "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		if (caches.size() > 0) {
			DataGateway.saveFormatMobiles(caches, 1);
		}
		return list;
	}

	/**
	 * 搜索所有通话记录
	 */
	public static ArrayList<ContactInfo> searchCallLogs(String key, int limit) {
		// Returns call-log numbers matching key in the cached name or the number, newest first and
		// one per normalized number, dropping numbers with an empty formatted value. An empty key
		// returns all rows.
		ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
		HashMap<String, String> existNumbers = new HashMap<String, String>();
		String cols[] = new String[] { Calls.CACHED_NAME, Calls.NUMBER, };
		String selection = Calls.CACHED_NAME + " like ? or " + Calls.NUMBER
				+ " like ? ";
		String selArgs[] = { PhoneUtils.toLikePattern(key, true, true),
				PhoneUtils.toLikePattern(key, true, true), };
		if (TextUtils.isEmpty(key)) {
			selection = null;
			selArgs = null;
		}
		// This local hides the shared field; with limit 20 it becomes "date DESC limit 0, 20",
		// which caps the provider query.
		String sortOrder = Calls.DATE + " DESC";
		// 只在设置了条数时限制查询数量
		if (limit > 0) {
			sortOrder = new StringBuilder(sortOrder).append(" limit 0, ")
					.append(limit).toString();
		}
		HashMap<String, String> caches = new HashMap<String, String>();
		HashMap<String, String> pendings = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			ContentResolver resolver = MichatApplication.getAppContext()
					.getContentResolver();
			cursor = resolver.query(Calls.CONTENT_URI, cols, selection, selArgs, sortOrder);
			if (cursor != null && cursor.getCount() > 0) {
				Map<String, CachedContact> cachedContacts = MichatApplication
						.getDbHelper().getMobileList(1, true);
				RequestParams req = new RequestParams();
				String phones = "";
				while (cursor.moveToNext()) {
					phones = cursor.getString(1);
					if (TextUtils.isEmpty(phones)) {
						continue;
					}
					ContactInfo info = new ContactInfo();
					info.phone = phones;
					String nm = "";
					// Duplicates are detected on the normalized number, while the cache and
					// formatNumber receive the raw one.
					String mobileNum = PhoneUtils.normalizeNumber(phones);
					if (existNumbers.containsKey(mobileNum)) {
						continue;
					}
					if (cachedContacts != null
							&& cachedContacts.containsKey(phones)) {
						CachedContact cc = cachedContacts.get(phones);
						nm = cc.format;
						cachedContacts.remove(phones);
					} else {
						nm = req.formatNumber(info.phone);
						if (TextUtils.isEmpty(nm)) {
							// 缓存为空
							pendings.put(info.phone, "");
						} else {
							caches.put(info.phone, nm);
						}
					}
					if (TextUtils.isEmpty(nm)) {
						continue;//通讯记录里去掉未接入的
					}
					info.mobile = nm;
					// 此处为通讯记录名，显示用的
					String name = cursor.getString(0);
					if (PhoneUtils.isPhoneNumber(name)) {
						String availableName = findDisplayName(phones);
						if (!TextUtils.isEmpty(availableName)) {
							name = availableName;
						}
					}
					info.name = name;
					list.add(info);
					existNumbers.put(mobileNum, "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		if (caches.size() > 0) {
			// 将搜到的结果插入到缓存中
			DataGateway.saveFormatMobiles(caches, 1);
		}
		if (pendings.size() > 0) {
			DataGateway.saveFormatMobiles(pendings, 0);
		}
		return list;
	}

	/**
	 * 获取全部名字与电话号码对应
	 */
	public static Map<String, String> getPhoneToNameMap(boolean showNewThread) {

		// The map goes from formatted value to raw number. Because of the early assignment below,
		// it is null when the query yields no rows or an exception is caught. A later row whose
		// formatted value is the same overwrites the earlier number.
		Map<String, String> nameToNumber = new HashMap<String, String>();
		Cursor cursor = null;
		ContentResolver resolver = MichatApplication.getAppContext()
				.getContentResolver();
		String cols[] = new String[] {
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, };

		Map<String, String> caches = new HashMap<String, String>();
		Map<String, String> pendings = new HashMap<String, String>();
		try {
			cursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cols,
					null, null, null);

			// Fetched before the cursor is checked, and cached entries are removed as they are
			// matched.
			Map<String, CachedContact> cachedContacts = MichatApplication
					.getDbHelper().getAllFormatMobiles();
			RequestParams req = new RequestParams();
			if (cursor != null && cursor.getCount() > 0) {
				String phones = "";
				String name = "";

				while (cursor.moveToNext()) {
					phones = cursor.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					cursor.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

					if (cachedContacts != null
							&& cachedContacts.containsKey(phones)) {
						CachedContact cc = cachedContacts.get(phones);
						// When showNewThread is false, a cached number counts only if its
						// regStatus is 2; when it is true, any cached format counts. Uncached
						// numbers are formatted either way.
						if (!showNewThread && cc.regStatus != 2) {
							name = "";
						} else {
							name = cc.format;
						}
						cachedContacts.remove(phones);
					} else {
						name = req.formatNumber(phones);
						if (!TextUtils.isEmpty(name)) {
							caches.put(phones, name);
						} else {
							pendings.put(phones, "");
						}
					}
					if (!TextUtils.isEmpty(name)) {
						nameToNumber.put(name, phones);
					}
				}
			} else {
				// A null cursor or an empty phone book returns null rather than an empty map.
				nameToNumber = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			nameToNumber = null;
		} finally {
			closeCursor(cursor);
		}
		// The saves still run when the method returns null after an exception.
		if (caches.size() > 0) {
			// 将搜到的结果插入到缓存中
			DataGateway.saveFormatMobiles(caches, 1);
		}
		if (pendings.size() > 0) {
			DataGateway.saveFormatMobiles(pendings, 0);
		}
		return nameToNumber;
	}

	public static void dialNumber(Context context, String number) {

		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Uri uri = Uri.parse("tel:" + number);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		context.startActivity(intent);
	}

	public static void sendSms(Context context, String number, String content) {
		// Commas become semicolons, so "100,200" gives "smsto:100;200". The context must be a
		// BaseActivity or the cast throws, and the result returns with request code 456.
		Uri smsToUri = Uri.parse("smsto:"
				+ number.replace(",", ";"));
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", content);
		intent.putExtra("exit_on_sent", true);
		((BaseActivity) context).startActivityForResult(intent, 456);
	}

	/**
	 * 根据号码查找名字
	 */
	public static String findDisplayName(String phone) {
		// Returns the display name from the first matching row by sort key, or "" for an empty
		// phone, no match, or a caught exception.
		Cursor cursor = null;
		String name = "";
		if (!TextUtils.isEmpty(phone)) {
			ContentResolver resolver = MichatApplication.getAppContext()
					.getContentResolver();
			String phoneNoStr = PhoneUtils.normalizeNumber(phone);
			String args[] = { PhoneUtils.toLikePattern(phoneNoStr, true,
					true) };
			String cols[] = new String[] { ContactsContract.Data.DISPLAY_NAME };
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			// Only spaces are removed from NUMBER here, so a stored number containing dashes can
			// fail to match a dash-free pattern.
			String selection = " REPLACE("
					+ ContactsContract.CommonDataKinds.Phone.NUMBER
					+ ", ' ', '')" + " like ? ";
			try {
				cursor = resolver.query(uri, cols, selection, args, sortOrder);

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						name = cursor.getString(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor(cursor);
			}
		}
		return name;
	}

	/**
	 * 根据号码填充联系人的名字、拼音和号码
	 */
	public static void fillContactInfo(UploadRecord record) {

		// mobile is read as the number to look up. Nothing changes when it is empty.
		if (!TextUtils.isEmpty(record.mobile)) {

			Cursor cursor = null;
			ContentResolver resolver = MichatApplication.getAppContext()
					.getContentResolver();
			String cols[] = new String[] {
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
					ContactsContract.CommonDataKinds.Phone.NUMBER, };
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			// Spaces and dashes are removed on both sides before the LIKE match; with no match, or
			// on an exception before the first assignment, the record is left unchanged.
			String phoneNoStr = PhoneUtils.normalizeNumber(record.mobile);
			String selection = new StringBuilder(" REPLACE(")
					.append(" REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ", ' ', '')")
					.append(", '-', '')").toString()
					+ " like ? ";
			String[] selArgs = { PhoneUtils.toLikePattern(phoneNoStr, true,
					true) };
			try {
				cursor = resolver.query(uri, cols, selection, selArgs,
						sortOrder);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// On the first match, contactName gets the display name, sortKey the sort
						// key and phone the provider number.
						record.contactName = cursor.getString(0);
						record.sortKey = cursor.getString(1);
						record.phone = cursor.getString(2);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor(cursor);
			}
		}
	}

	public static List<UploadRecord> matchContactNames(
			List<UploadRecord> records) {
		// Reads the whole phone book into one map, then updates each record in place and returns
		// the same list. A null senderId throws inside the loop, and because the exception is
		// caught, later records stay unprocessed.
		Cursor cursor = null;
		ContentResolver resolver = MichatApplication.getAppContext()
				.getContentResolver();
		String cols[] = new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.NUMBER, };
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		try {
			cursor = resolver.query(uri, cols, null, null, sortOrder);
			if (cursor != null) {
				Map<String, String> map = new HashMap<String, String>();
				while (cursor.moveToNext()) {
					String name = cursor.getString(0);
					String pinyin = cursor.getString(1);
					String phone = cursor.getString(2);
					map.put(phone, name);
					// Each raw number keys its display name, and the number with "py" appended
					// keys its sort key. If a number appears twice, the later row in sort order
					// wins.
					map.put(phone + "py", pinyin);
				}
				int i, size = records.size();
				for (i = 0; i < size; i++) {
					UploadRecord record = records.get(i);
					// The fixed key gets the support text and its pinyin instead of a phone-book
					// lookup.
					if (record.senderId
							.equals("1D0942C9-DA22-F707-7473-31E1D277B380")) {
						record.contactName = MichatApplication.getSupportText();
						record.sortKey = MichatApplication
								.getSupportTextPinyin();
					} else {
						if (!TextUtils.isEmpty(record.phone)) {
							// phone holds comma-separated numbers. The first one found in the
							// phone book wins, and phone is narrowed to it.
							String[] numbers = record.phone.split(",");
							int m, s = numbers.length;
							for (m = 0; m < s; m++) {
								if (map.containsKey(numbers[m])) {
									record.contactName = map.get(numbers[m]);
									record.sortKey = map.get(numbers[m]
											+ "py");
									record.phone = numbers[m];
									break;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return records;
	}

	/**
	 * 关闭游标
	 */
	public static void closeCursor(Cursor cursor) {
		// Accepts null and already-closed cursors, so finally blocks can call it whatever state
		// the query left.
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	public static Map<String, Object> getContactFromIntent(Intent intent) {
		// Returns "id", "phone" and "name" from the Data row whose _ID is taken from the intent
		// URI, or an empty map when no row matches; if several rows match, the last one wins.
		Map<String, Object> map = new HashMap<String, Object>();
		String phoneURI = intent.getDataString();
		phoneURI = phoneURI.split("/")[4];
		Cursor cur = MichatApplication.getAppContext().getContentResolver()
				.query(ContactsContract.Data.CONTENT_URI,
						new String[] {
								ContactsContract.Data.DATA1,
								ContactsContract.Data.DATA5,
								ContactsContract.Data.DATA4 },
						ContactsContract.Data._ID + " = ?",
						new String[] { phoneURI }, null);
		// DATA1 is stored as "id", DATA5 as "phone" and DATA4 as "name".
		while (cur.moveToNext()) {
			map.put("id", cur.getString(0));
			map.put("phone", cur.getString(1));
			map.put("name", cur.getString(2));
		}
		return map;
	}

}
