package com.melmerix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.e.request.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberTest {

	@Before
	public void chinaIsHome() {
		MichatApplication.defaultCountryCode = "86";
		MichatApplication.defaultAreaCode = "";
	}

	@Test
	public void localNumberTakesTheHomeCountry() {
		assertEquals("0086-13812345678", new RequestParams().formatNumber("138 1234 5678"));
		assertEquals("0086-10-12345678", new RequestParams().formatNumber("010-1234 5678"));
		assertTrue(PhoneUtils.isValid(PhoneUtils.normalize("0086-13812345678")));
		assertEquals("13812345678", PhoneUtils.formatNumber("+86 138 1234 5678"));
		assertEquals("010-12345678", PhoneUtils.formatNumber("0086-10-12345678"));
		assertEquals("13812345678", PhoneUtils.normalizeNumber("+8613812345678"));
	}

	@Test
	public void internationalNumberKeepsItsCountry() {
		assertEquals("0044-7911123456", new RequestParams().formatNumber("+44 7911 123456"));
		assertEquals("+44 7911123456", PhoneUtils.formatNumber("0044-7911123456"));
		assertEquals("44", PhoneUtils.getCountryCode("0044-7911123456"));
		assertEquals("7911123456", PhoneUtils.getLocalNumber("0044-7911123456"));
		assertEquals("00447911123456", PhoneUtils.normalizeNumber("0086-13800000000", "+44 7911 123456"));
		assertEquals("7911123456", PhoneUtils.normalizeNumber("0044-7900000000", "+44 7911 123456"));
	}

	@Test
	public void invalidNumbersAreToldFromMissingCountryCodes() {
		RequestParams params = new RequestParams();
		assertEquals("", params.formatNumber("+999 1234"));
		assertTrue(params.isNumberInvalid());
		assertFalse(PhoneUtils.isValid(PhoneUtils.normalize("12")));
		assertFalse(PhoneUtils.isPhoneNumber("abc"));

		MichatApplication.defaultCountryCode = "";
		params = new RequestParams();
		assertEquals("", params.formatNumber("13812345678"));
		assertFalse(params.isNumberInvalid());
	}
}
