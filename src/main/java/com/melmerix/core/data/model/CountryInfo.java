package com.melmerix.core.data.model;

import java.io.Serializable;

/**
 * One entry of the country/area tree: a country (dialling code) or one of its areas (area code).
 * key is the row id in the shipped database; regionCode is the ISO region of a country.
 */
public class CountryInfo implements Serializable {

	public String key = "";

	public String name = "";

	public String code = "";

	public String regionCode = "";

	public String sortKey = "";

	public String getId() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSortKey() {
		return sortKey;
	}

}
