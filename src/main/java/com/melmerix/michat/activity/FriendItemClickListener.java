/*
 * Opens SessionActivity for the tapped contact in FriendMiChatActivity's list, passing its
 * ContactInfo as the user extra.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melmerix.michat.chat.ContactInfo;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

	final FriendMiChatActivity activity;

	FriendItemClickListener(FriendMiChatActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		int idx;
		// List positions count header rows, so these are subtracted to index the adapter: with 1
		// header, position 3 maps to item 2.
		if (activity.listView.getHeaderViewsCount() >= 1) {
			idx = pos - activity.listView.getHeaderViewsCount();
		} else {
			idx = pos;
		}
		ContactInfo contact = (ContactInfo)activity.adapter.getItem(idx);
		Intent intent = new Intent(activity, SessionActivity.class);
		intent.putExtra("user", contact);
        activity.startActivity(intent);
	}

}
