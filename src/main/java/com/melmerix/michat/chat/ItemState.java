/*
 * Mutable holder of an index, label, key and count for one item. index starts at -1, label and key
 * start empty, and count starts at 0.
 */
package com.melmerix.michat.chat;

public class ItemState {

	private int index = -1;

	private String label = "";

	private String key = "";

	private int count = 0;
	
	public ItemState() {
		super();
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
