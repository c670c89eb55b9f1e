package com.melmerix.michat.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.UploadRecord;
import com.manager.task.constant.TaskConstants;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final MessageFragment fragment;

	MessageItemClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
    	// List headers count toward position, so it is shifted to an adapter index before the lookup.
    	if (fragment.listView.getHeaderViewsCount() >= 1) {
    		position -= fragment.listView.getHeaderViewsCount();
    	}
    	fragment.selectedSession = (UploadRecord) fragment.adapter.getItem(position);
    	// The chat screen gets a ContactInfo built from record fields: mobile as is,
    	// senderId as session key, contactName as name.
    	ContactInfo contact = new ContactInfo();
    	contact.mobile = fragment.selectedSession.mobile;
    	contact.sessionKey = fragment.selectedSession.senderId;
    	contact.name = fragment.selectedSession.contactName;
    	android.content.Intent intent = new android.content.Intent(fragment.getActivity(), com.melmerix.michat.activity.SessionActivity.class);
    	intent.putExtra("user", contact);
    	// when opened from a search result, pass the match so the chat can jump to it
    	if (fragment.adapter.isFiltering()) {
    		// chatId and remark carry the search match. They are sent only while the adapter is
    		// filtering.
    		intent.putExtra(TaskConstants.EXTRA_SEARCH_RECORD, fragment.selectedSession.chatId);
    		intent.putExtra("chat_search_key_work", fragment.selectedSession.remark);
    	}
    	fragment.startActivity(intent);
	}
}
