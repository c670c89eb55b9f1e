/*
 * Binds a message list to bubble rows and keeps one selected position, set by a long press. Copy,
 * delete and clear all act on that position, so they work only after a long press has set it.
 * Status updates find a message by title, change it in place and redraw the list. Attachment
 * status lives on each ChatFile, and checkPendingAttachments writes it to the store.
 */
package com.melmerix.michat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.activity.ChatActivity;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.attachview.AttachBaseLayout;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.util.AudioPlayer;
import com.melmerix.util.DateFormatter;
import com.melmerix.d.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Message bubbles: outgoing (device type 0) on the right with their send state, incoming on the
 * left. A long press selects the bubble and asks the callback for its options.
 */
public class ChatMessageAdapter extends BaseAdapter {
	/**
	 * Package-visible so that AttachClickListener can pass it to attachment downloads.
	 */
	ChatActivity context;
	private List<ChatMessage> messages;
	private ItemActionListener callback;
	/**
	 * -1 means no bubble is selected; both removal methods reset it to -1.
	 */
	private int selectedPosition = -1;
	private ImageCache imageLoader = MichatApplication.imageCache;

	public ChatMessageAdapter(ChatActivity context) {
		// The adapter holds the activity's own list object, so removals made here also change
		// ChatActivity.messages.
		this(context, context.messages);
	}

	public ChatMessageAdapter(ChatActivity context, List<ChatMessage> messages) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.messages = messages != null ? messages : new ArrayList<ChatMessage>();
	}

	public void setCallback(ItemActionListener callback) {
		this.callback = callback;
	}

	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages != null ? messages : new ArrayList<ChatMessage>();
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

	public int getSelectedPosition() {
		return selectedPosition;
	}

	void selectItem(View view, int position) {
		selectedPosition = position;
		if (callback != null) {
			callback.onItemAction(view, position);
		}
	}

	public void copySelectedText() {
		// selectedPosition must be a valid index; at -1, get throws IndexOutOfBoundsException.
		ChatMessage message = messages.get(selectedPosition);
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the message's remark, which is the bubble text, under a null clip label.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getRemark()));
	}

	/**
	 * Removes the selected message from the list and from the store.
	 */
	public void deleteSelectedMessage() {
		// The removed message's title and senderUserId are the keys passed to the store delete.
		ChatMessage message = messages.remove(selectedPosition);
		MichatApplication.getDbHelper().deleteChatLog(message.title, message.senderUserId);
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Removes the selected message from the list only.
	 */
	public void clearSelectedMessage() {
		messages.remove(selectedPosition);
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	private ChatMessage findMessage(String title) {
		if (!TextUtils.isEmpty(title)) {
			for (ChatMessage message : messages) {
				// The first message with this title wins. A message whose title is null never
				// matches.
				if (title.equals(message.title)) {
					return message;
				}
			}
		}
		return null;
	}

	/**
	 * If the title is unknown, nothing changes and the list is not redrawn.
	 */
	public void updateState(String title, int state) {
		ChatMessage message = findMessage(title);
		if (message != null) {
			message.setChatType(state);
			notifyDataSetChanged();
		}
	}

	/**
	 * The message sent under a local title takes the server's id.
	 */
	public void updateStateAndId(String title, int state, String newId) {
		ChatMessage message = findMessage(title);
		if (message != null) {
			message.setChatType(state);
			// A null or empty id keeps the local title. Example: updateStateAndId("local-7", 0,
			// "") changes the state, and the message stays findable as "local-7".
			if (!TextUtils.isEmpty(newId)) {
				message.title = newId;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Sets the status of the attachment with this owner (resource id), within the message with
	 * this title when one is given.
	 */
	public void updateAttachState(String msgTitle, String owner, int status) {
		// With both keys null nothing is updated and no redraw happens. A null key on either side
		// acts as a wildcard.
		if (msgTitle == null && owner == null) {
			return;
		}
		for (ChatMessage message : messages) {
			for (ChatFile file : message.getAttachments()) {
				boolean sameFile = owner == null || owner.equals(file.owner);
				// A title matches either the message's title or the file's own title. Example:
				// msgTitle null with owner "r1" updates every attachment owned by "r1" in every
				// message.
				boolean sameMessage = msgTitle == null || msgTitle.equals(message.title) || msgTitle.equals(file.title);
				if (sameFile && sameMessage) {
					file.status = status;
				}
			}
		}
		// The list is redrawn even when no attachment matched.
		notifyDataSetChanged();
	}

	public void stopPlayback() {
		// stop is called only when the player reports state 2; currentKey is emptied in every
		// case.
		if (AudioPlayer.getInstance().getState() == 2) {
			AudioPlayer.getInstance().stop();
		}
		AudioPlayer.currentKey = "";
	}

	/**
	 * Downloads still running when the chat closes are marked failed, so the bubble offers them
	 * again next time.
	 */
	public void checkPendingAttachments() {
		for (ChatMessage message : messages) {
			for (ChatFile file : message.getAttachments()) {
				// Status 1 is the value AttachClickListener sets when it starts a download.
				if (file.status == 1) {
					file.status = 3;
					DataGateway.updateAttachStatus(file.owner, file.status);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_chat_item, null);
			holder = new ChatItemHolder();
			holder.time = (TextView) convertView.findViewById(R.id.chat_time_tv);
			holder.row = (LinearLayout) convertView.findViewById(R.id.chat_row_layout);
			holder.bubble = (LinearLayout) convertView.findViewById(R.id.chat_bubble_layout);
			holder.text = (TextView) convertView.findViewById(R.id.chat_text_tv);
			holder.state = (TextView) convertView.findViewById(R.id.chat_state_tv);
			holder.attach = (AttachBaseLayout) convertView.findViewById(R.id.chat_attach_layout);
			convertView.setTag(holder);
		} else {
			holder = (ChatItemHolder) convertView.getTag();
		}
		ChatMessage message = messages.get(position);
		// Device type 1 goes on the left with no state text; every other value goes on the right
		// with its send state.
		int direction = message.getDeviceType();

		holder.time.setText(DateFormatter.formatTime(context, message.getLastAccessTime(), 100));
		if (direction == 1) {
			holder.row.setGravity(Gravity.LEFT);
			holder.bubble.setBackgroundResource(R.drawable.bg_chat_bubble_in);
			holder.state.setVisibility(View.GONE);
		} else {
			holder.row.setGravity(Gravity.RIGHT);
			holder.bubble.setBackgroundResource(R.drawable.bg_chat_bubble_out);
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setText(stateText(message.getChatType()));
		}
		String remark = message.getRemark();
		holder.text.setText(remark);
		// An empty or null remark hides the text view, so a bubble with only attachments has no
		// blank line.
		holder.text.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);

		// The position keeps keys distinct for equal titles. Example: title "abc" at position 4
		// gives "abc_4".
		String key = message.title + "_" + position;
		holder.attach.showAttachments(message, direction, imageLoader, this, key);
		// Listeners are rebuilt on every bind because a recycled row now shows a different message
		// and position. An old listener would act on the previous one.
		holder.attach.setOnClickListener(new AttachClickListener(this, holder.attach, message));

		ChatItemLongClickListener longClickListener = new ChatItemLongClickListener(this, position);
		// One listener on the bubble, the text and the attachments, so a long press anywhere in
		// the bubble selects it.
		holder.bubble.setOnLongClickListener(longClickListener);
		holder.text.setOnLongClickListener(longClickListener);
		holder.attach.setOnLongClickListener(longClickListener);
		return convertView;
	}

	/**
	 * Maps a chat type to its label: 1 sending, -1 failed, -3 invite, and any other value sent.
	 */
	private int stateText(int state) {
		switch (state) {
		case 1:
			return R.string.chat_state_sending;
		case -1:
			return R.string.chat_state_failed;
		case -3:
			return R.string.chat_state_invite;
		default:
			return R.string.chat_state_sent;
		}
	}
}
