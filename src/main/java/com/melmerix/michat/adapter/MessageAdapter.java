/*
 * Conversation list adapter over UploadRecord rows that keeps two lists. allMessages is set by
 * setMessages and changed by removeMessage, while shownMessages is the list getView reads. Both of
 * those methods call the DataChangeListener if one is set, point shownMessages back at the full
 * list and refresh the view. MessageFilter later replaces shownMessages with a copy of the full
 * list or with search results. Each row takes its avatar, name, preview, time and background from
 * fields of the record, and state 11 is drawn as a system message.
 */
package com.melmerix.michat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.UploadRecord;
import com.melmerix.michat.view.LogoImageView;
import com.melmerix.util.PhoneUtils;
import com.melmerix.util.DateFormatter;

import java.util.Comparator;
import java.util.List;

@SuppressLint("DefaultLocale")
public class MessageAdapter extends BaseListAdapter implements Filterable {
	/**
	 * Either the same object as allMessages or a list that MessageFilter produced.
	 */
	List<UploadRecord> shownMessages;
	private MessageViewHolder holder;
	/**
	 * Written by MessageFilter: true while a non-empty constraint is applied.
	 */
	boolean filtering = false;
	/**
	 * The unfiltered source. MessageFilter copies it while holding its lock when the constraint is
	 * empty.
	 */
	List<UploadRecord> allMessages;
	private MessageFilter filter;
	private DataChangeListener dataListener;

	public MessageAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {

		return shownMessages == null ? 0 : shownMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return shownMessages.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_message_item, null);
			holder = new MessageViewHolder();
			holder.logo = (LogoImageView) convertView.findViewById(R.id.logo_hb);
			holder.name = (TextView) convertView.findViewById(R.id.name_tv);
			holder.time = (TextView) convertView.findViewById(R.id.time_tv);
			holder.content = (TextView) convertView
					.findViewById(R.id.content_tv);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		UploadRecord record = shownMessages.get(position);
		if (record.uploadState == 11) {
			// 系统消息
			holder.logo.setLogo(R.drawable.michat_logo);
			holder.name.setText(R.string.sys_message);
		} else if (record.uploadState == 0
				|| record.uploadState == 8) {

			// The avatar key is phone, falling back to mobile. Rows whose contactName equals
			// the support string use senderId instead.
			String avatarKey;
			avatarKey = record.phone;
			if (TextUtils.isEmpty(avatarKey)) {
				avatarKey = record.mobile;
			}

			// Compared against the localized support string, so the match depends on the text of
			// the current locale.
			if (context.getString(R.string.support).equals(record.contactName)) {
				// 来自客服
				avatarKey = record.senderId;
			}

			MichatApplication.imageCache.displayImage(avatarKey, holder.logo.getLogoImageView());

			// The name is contactName, else mobile formatted as a phone number, else blank.
			String phone = record.contactName;
			if (TextUtils.isEmpty(phone)) {
				phone = PhoneUtils.formatNumber(record.mobile);
			}
			if (!TextUtils.isEmpty(phone)) {
				holder.name.setText(phone);
			} else {
				holder.name.setText("");
			}
		}
		// Set for every row, system messages included.
		holder.logo.setBadge(record.unreadCount);

		setContentText(holder.content, record);

		// A chatDate of -1 means no time text for this row.
		if (record.chatDate != -1) {
			String timeText = DateFormatter.formatTime(context, record.chatDate, 100);
			holder.time.setText(timeText);
		} else {
			holder.time.setText("");
		}

		// Rows with retryLimit 1 get the top-item background selector and others the normal one;
		// both branches run so recycled rows are reset.
		if (record.retryLimit == 1) {
			//设置背景
			convertView.setBackgroundResource(R.drawable.selector_listview_item_top);
		} else {
			//设置背景
			convertView.setBackgroundResource(R.drawable.selector_listview_item);
		}

		return convertView;
	}

	/**
	 * The preview is the record's remark field as stored.
	 */
	private void setContentText(TextView contentTextView, UploadRecord record) {
		contentTextView.setText(record.remark);
	}

	/**
	 * Stores the caller's list without copying, so removeMessage later changes that same list. The
	 * listener runs before shownMessages is reset, while the view still holds the old visible
	 * list.
	 */
	public void setMessages(List<UploadRecord> messages) {
		allMessages = messages;
		if (dataListener != null) {
			dataListener.onDataChanged();
		}
		// Any active filter result is dropped here and the view returns to the full list.
		shownMessages = allMessages;
		notifyDataSetChanged();
	}

	/**
	 * Orders by uploadState descending, then retryLimit ascending, then chatDate descending.
	 */
	Comparator<UploadRecord> comparator = new MessageComparator(this);

	/**
	 * Removes the record from the shared list using equals, and like setMessages drops any
	 * filtered view.
	 */
	public void removeMessage(UploadRecord record) {
		allMessages.remove(record);
		if (dataListener != null) {
			dataListener.onDataChanged();
		}
		shownMessages = allMessages;
		notifyDataSetChanged();
	}

	public boolean isFiltering() {
		return filtering;
	}

	/**
	 * Created on first use and reused afterwards.
	 */
	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new MessageFilter(this);
		}
		return filter;
	}

}
