/*
 * Reads the country and area tables that DataGateway ships with: all countries, the provinces
 * under a country, the towns under a province, and reverse lookups by area code. named searches by
 * exact name and returns null when nothing matches, so a missing entry fails with a
 * NullPointerException at the next getCode.
 */
package com.melmerix.michat.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melmerix.core.data.model.CountryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountryDatabaseTest {

	static CountryInfo named(List<CountryInfo> list, String name) {
		for (CountryInfo info : list) {
			if (name.equals(info.getName())) {
				return info;
			}
		}
		return null;
	}

	@Test
	public void pickersReadCountriesAndTheirAreasFromShippedDatabase() {
		List<CountryInfo> countries = DataGateway.getAllCountries();
		CountryInfo china = named(countries, "China");
		assertEquals("86", china.getCode());
		assertEquals("44", named(countries, "United Kingdom").getCode());

		CountryInfo province = named(DataGateway.getChildren(china), "Guangdong");
		// Here the area code sits on the town and not on the province.
		assertEquals("", province.getCode());
		CountryInfo town = named(DataGateway.findAll(province), "Shenzhen");
		assertEquals("755", town.getCode());
		// a number's area code leads back to its province and town
		assertEquals("Guangdong", DataGateway.findProvinceByAreaCode("755").getName());
		assertEquals("Shenzhen", DataGateway.findTownByAreaCode("755").getName());
		assertNull(DataGateway.find(named(countries, "France")));
	}
}
