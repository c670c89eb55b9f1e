package com.melmerix.core.http.params;

import android.text.TextUtils;

import com.melmerix.core.data.db.AssetDatabaseHelper;
import com.melmerix.core.data.model.CountryInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Phone number parser. A number becomes the account form "00" + country code + "-" + [area
 * code + "-"] + local number, e.g. "0086-13812345678" or "0086-10-12345678". Country codes come
 * from the country table of configStore (longest matching prefix), area codes from its areas. A
 * number without an international prefix takes the default country code (or the region
 * given) and, when it is short and has no trunk 0, the default area code; only a number
 * with its trunk 0 or its country code is searched for its own area code.
 */
public class BaseParams {
	public String url = "";
	public String name = "";
	public AssetDatabaseHelper configStore;
	/** Default country code. */
	public String defaultCountryCode = "";
	/** Default area code. */
	public String defaultAreaCode = "";
	public String defaultCode = "";
	public String countryCode = "";
	public String countryName = "";
	public String areaCode = "";
	public String subAreaCode = "";
	public String localCode = "";
	public String areaName = "";
	public String account = "";

	private boolean invalid = false;

	private static AssetDatabaseHelper loadedStore;
	private static final HashMap<String, CountryInfo> byCode = new HashMap<String, CountryInfo>();
	private static final HashMap<String, CountryInfo> byRegion = new HashMap<String, CountryInfo>();
	private static final HashMap<String, Boolean> hasAreas = new HashMap<String, Boolean>();

	/** Digits only, a leading "+" read as "00": "+86 138-1234" gives "00861381234". */
	public static String toDigits(String s) {
		if (s == null) {
			return "";
		}
		s = s.trim();
		StringBuilder sb = new StringBuilder();
		if (s.startsWith("+")) {
			sb.append("00");
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private void loadCountries() {
		synchronized (byCode) {
			if (loadedStore == configStore) {
				return;
			}
			byCode.clear();
			byRegion.clear();
			hasAreas.clear();
			for (CountryInfo c : configStore.getAllCountries()) {
				if (!byCode.containsKey(c.code)) {
					byCode.put(c.code, c);
				}
				if (!TextUtils.isEmpty(c.regionCode)) {
					byRegion.put(c.regionCode, c);
				}
			}
			loadedStore = configStore;
		}
	}

	private boolean countryHasAreas(CountryInfo c) {
		Boolean has = hasAreas.get(c.code);
		if (has == null) {
			has = !configStore.getChildren(Integer.parseInt(c.key)).isEmpty();
			hasAreas.put(c.code, has);
		}
		return has;
	}

	private String fail(boolean numberInvalid) {
		invalid = numberInvalid;
		account = "";
		return "";
	}

	public String toAccount(String number) {
		return toAccount(number, null);
	}

	/**
	 * Parses the number into the fields and returns its account form; "" when it can't be had,
	 * isNumberInvalid telling a bad number from a missing country code.
	 */
	public String toAccount(String number, String regionCode) {
		countryCode = countryName = areaCode = subAreaCode = localCode = areaName = "";
		String digits = toDigits(number);
		if (digits.length() < 3 || configStore == null) {
			return fail(true);
		}
		loadCountries();
		CountryInfo country = null;
		String national;
		boolean local = !digits.startsWith("00");
		if (!local) {
			String rest = digits.substring(2);
			for (int i = Math.min(4, rest.length()); i > 0 && country == null; i--) {
				country = byCode.get(rest.substring(0, i));
			}
			if (country == null) {
				return fail(true);
			}
			national = rest.substring(country.code.length());
		} else {
			if (!TextUtils.isEmpty(regionCode)) {
				country = byRegion.get(regionCode);
			}
			if (country == null && !TextUtils.isEmpty(defaultCountryCode)) {
				country = byCode.get(defaultCountryCode);
			}
			if (country == null) {
				return fail(false);
			}
			national = digits;
		}
		boolean trunk = national.startsWith("0");
		if (trunk) {
			national = national.substring(1);
		}
		if (national.length() < 4 || country.code.length() + national.length() > 15) {
			return fail(true);
		}
		if (countryHasAreas(country)) {
			for (int i = 2; i <= 4 && i < national.length() && (!local || trunk); i++) {
				String name = configStore.getAreaName(national.substring(0, i), "", "");
				if (!TextUtils.isEmpty(name)) {
					areaCode = national.substring(0, i);
					areaName = name;
					break;
				}
			}
			if (areaCode.length() == 0 && local && !trunk && national.length() <= 8 && !TextUtils.isEmpty(defaultAreaCode)) {
				areaCode = defaultAreaCode;
				national = defaultAreaCode + national;
			}
		}
		countryCode = country.code;
		countryName = country.name;
		localCode = national.substring(areaCode.length());
		invalid = false;
		account = "00" + countryCode + "-" + (areaCode.length() > 0 ? areaCode + "-" : "") + localCode;
		return account;
	}

	public String formatNumber(String number) {
		return toAccount(number);
	}

	public String formatNumber(String number, String regionCode) {
		return toAccount(number, regionCode);
	}

	/** True when the last number parsed is not a phone number at all. */
	public boolean isNumberInvalid() {
		return invalid;
	}
}
