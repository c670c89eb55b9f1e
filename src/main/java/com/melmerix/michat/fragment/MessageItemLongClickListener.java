package com.melmerix.michat.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melmerix.michat.chat.UploadRecord;

/**
 * Handles long presses in the message list. It shifts the position past any list headers to an
 * adapter index, stores that record as the fragment's selectedSession and opens the session menu.
 * It returns true, so the press is consumed.
 */
class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MessageFragment fragment;

	MessageItemLongClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		if (fragment.listView.getHeaderViewsCount() >= 1) {
			position -= fragment.listView.getHeaderViewsCount();
		}
		fragment.selectedSession = (UploadRecord) fragment.adapter.getItem(position);
		// The record's registered flag is passed on as the menu's call option.
		fragment.showSessionMenu(fragment.selectedSession.registered);
		return true;
	}
}
