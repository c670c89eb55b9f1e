/*
 * Static helpers built on RequestParams.formatNumber. It fills countryCode, areaCode and localCode
 * and returns empty text when a number doesn't parse. Each helper makes a new RequestParams,
 * parses, and joins those fields into a search key or display form. A failed parse falls back to
 * the plain or trimmed input.
 */
package com.melmerix.util;

import android.text.TextUtils;

import com.melmerix.core.http.params.BaseParams;
import com.melmerix.michat.e.request.RequestParams;

/**
 * Phone numbers: the account form comes from RequestParams (see BaseParams); here are its
 * display and search forms and the checks on typed text.
 */
public class PhoneUtils {

	/** Digits only, a leading "+" as "00". */
	public static String normalize(String number) {
		return BaseParams.toDigits(number);
	}

	public static boolean isNumeric(String s) {
		// \d matches only ASCII digits in Java regex, so signs, spaces and other digit scripts
		// fail.
		return !TextUtils.isEmpty(s) && s.matches("\\d+");
	}

	/** Text made of phone characters only (digits, spaces, -, (), a leading +), 3 digits or more. */
	public static boolean isPhoneNumber(String s) {
		// A leading 00, such as one that came from a typed +, is not counted: "+12" becomes
		// "0012", then "12", which is too short.
		return s != null && s.trim().matches("\\+?[\\d\\s()-]+") && normalize(s).replaceFirst("^00", "").length() >= 3;
	}

	public static boolean isInternationalNumber(String number) {
		// Looks only at the raw prefix, with no parsing.
		return number != null && (number.startsWith("00") || number.startsWith("+"));
	}

	/** True when the number parses into an account. */
	public static boolean isValid(String number) {
		return !TextUtils.isEmpty(new RequestParams().formatNumber(number));
	}

	/** The number parsed as the user's own; its country (and area) become the defaults. */
	public static RequestParams parseParams(String account) {
		RequestParams params = new RequestParams(account);
		if (!TextUtils.isEmpty(params.formatNumber(account))) {
			// The defaults change only when the parse succeeds, and the area default only when an
			// area code was found.
			params.defaultCountryCode = params.countryCode;
			if (!TextUtils.isEmpty(params.areaCode)) {
				params.defaultAreaCode = params.areaCode;
			}
		}
		return params;
	}

	public static String getCountryCode(String account) {
		RequestParams params = new RequestParams();
		params.formatNumber(account);
		return params.countryCode;
	}

	/** The number after its country code: area code and local number. */
	public static String getLocalNumber(String account) {
		RequestParams params = new RequestParams();
		params.formatNumber(account);
		return params.areaCode + params.localCode;
	}

	/**
	 * The form to search the phone book with: in the given default country the area code and local
	 * number, else "00", country code and the rest; the plain digits when it doesn't parse.
	 */
	private static String searchForm(RequestParams params, String number) {
		if (TextUtils.isEmpty(params.formatNumber(number))) {
			return normalize(number);
		}
		// With area "21" and local "5550000" in the default country, the key is "215550000". From
		// country "7" it is "007215550000".
		if (params.countryCode.equals(params.defaultCountryCode)) {
			return params.areaCode + params.localCode;
		}
		return "00" + params.countryCode + params.areaCode + params.localCode;
	}

	public static String normalizeNumber(String number) {
		return searchForm(new RequestParams(), number);
	}

	/** As normalizeNumber(number), with the country of ownAccount as the default. */
	public static String normalizeNumber(String ownAccount, String number) {
		RequestParams params = new RequestParams();
		String own = getCountryCode(ownAccount);
		// An own account with no country leaves RequestParams' own default in place.
		if (!TextUtils.isEmpty(own)) {
			params.defaultCountryCode = own;
		}
		return searchForm(params, number);
	}

	/**
	 * The number as shown and dialled: in the default country the local number (0 + area code +
	 * "-" before a landline), else "+" and country code; the number as given when it doesn't parse.
	 */
	public static String formatNumber(String number) {
		RequestParams params = new RequestParams();
		if (TextUtils.isEmpty(params.formatNumber(number))) {
			// Null becomes ""; any other unparsed text is only trimmed.
			return number == null ? "" : number.trim();
		}
		String area = params.areaCode;
		if (params.countryCode.equals(params.defaultCountryCode)) {
			// Area "21" and local "5550000" give "021-5550000" in the default country. From
			// country "7" they give "+7 215550000".
			return area.length() > 0 ? "0" + area + "-" + params.localCode : params.localCode;
		}
		return "+" + params.countryCode + " " + area + params.localCode;
	}

	/**
	 * A LIKE argument: the text with % before and/or after. It goes in as a bound argument without
	 * ESCAPE, so nothing is escaped.
	 */
	public static String toLikePattern(String s, boolean leading, boolean trailing) {
		// ("ab", true, false) gives "%ab", and both false gives s unchanged.
		return (leading ? "%" : "") + s + (trailing ? "%" : "");
	}
}
