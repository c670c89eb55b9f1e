/*
 * Wraps a list of NameValueEntry and looks entries up by position or by name.
 */
package com.melmerix.michat.chat;

import java.io.Serializable;
import java.util.ArrayList;

public class NameValueList implements Serializable {

	private ArrayList<NameValueEntry> entries = new ArrayList<NameValueEntry>();

	/**
	 * Stores the caller's list itself, so later changes through either reference are seen by both.
	 */
	public NameValueList(ArrayList<NameValueEntry> entries) {
		this.entries = entries;
	}

	public void addEntries(ArrayList<NameValueEntry> entries) {
		this.entries.addAll(entries);
	}

	public ArrayList<NameValueEntry> getEntries() {
		return entries;
	}

	/**
	 * Returns -100000 when the first entry is null. On an empty list, ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	public int getFirstCode() {
		NameValueEntry f = entries.get(0);
		return f != null ? f.code : -100000; 
	}
	
	public Object getFirstValue() {
		NameValueEntry f = entries != null ? entries.get(0) : null;
		return f != null ? f.value : null;
	}
	
	/**
	 * Returns the value of the first entry whose name matches ignoring case, or null when no entry
	 * matches.
	 */
	public Object getValueByName(String name) {
		Object o = null;
		int size = entries.size();
		for (int i = 0; i < size; i++) {
			NameValueEntry entry = entries.get(i);
			if (entry.name.equalsIgnoreCase(name)) {
				o = entry.value;
				break;
			}
		}
		return o;
	}
	
	/**
	 * Same lookup as getValueByName, but returns the entry's code, and -100000 when no entry
	 * matches.
	 */
	public int getCodeByName(String name) {
		int o = -100000;
		int size = entries.size();
		for (int i = 0; i < size; i++) {
			NameValueEntry entry = entries.get(i);
			if (entry.name.equalsIgnoreCase(name)) {
				o = entry.code;
				break;
			}
		}
		return o;
	}
}
