/*
 * Callback MessageAdapter runs when setMessages or removeMessage changes its list.
 */
package com.melmerix.michat.adapter;

public interface DataChangeListener {
	public void onDataChanged();
}
