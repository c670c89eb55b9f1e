/*
 * Binds a list of ChatMessage to three-text rows that cannot be edited or selected. setMessages
 * replaces the list and redraws it. A null list shows as empty.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.chat.ChatMessage;

import java.util.ArrayList;

/**
 * Read-only rows of one page of chat records: sender, time and text.
 */
public class ChatRecordAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();

	public ChatRecordAdapter(Context context) {
		this.context = context;
	}

	public void setMessages(ArrayList<ChatMessage> messages) {
		// The passed list itself is kept; null becomes an empty list, so getCount returns 0.
		this.messages = messages == null ? new ArrayList<ChatMessage>() : messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, and its three text views are cached in a
			// TextViewHolder stored in the view's tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_record_item, null);
			holder = new TextViewHolder();
			holder.firstText = (TextView) convertView.findViewById(R.id.record_name_tv);
			holder.secondText = (TextView) convertView.findViewById(R.id.record_time_tv);
			holder.thirdText = (TextView) convertView.findViewById(R.id.record_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		ChatMessage message = messages.get(position);
		// device type 0 is a message this user sent
		holder.firstText.setText(message.getDeviceType() == 0 ? context.getString(R.string.record_me)
				: message.senderName);
		// Minute precision on a 24-hour clock; seconds are not shown.
		holder.secondText.setText(DateFormat.format("yyyy-MM-dd HH:mm", message.getLastAccessTime()));
		// The remark is shown as stored, without hiding when empty, so a row always has three
		// lines.
		holder.thirdText.setText(message.getRemark());
		return convertView;
	}
}
