package com.melmerix.michat.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.ChatMessageAdapter;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ChatUserList;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.service.MiChatPushService;
import com.melmerix.michat.view.AlertBuilder;
import com.melmerix.michat.view.ChatFootView;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.michat.view.PullToRefreshListView;
import com.melmerix.util.AudioPlayer;
import com.melmerix.util.PhoneUtils;
import com.manager.task.constant.TaskConstants;
import com.manager.task.core.TaskResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * One-to-one chat with the peer passed as the "user" extra. Messages come from the local store,
 * the server (h_enumchat) and the push service.
 */
public class SessionActivity extends ChatActivity {

	private ComActionBar actionBar;
	PullToRefreshListView listView;
	SessionHandler handler = new SessionHandler(this);

	/**
	 * Peer user id, the key of the stored messages.
	 */
	String targetId = "";
	/**
	 * Number the messages are sent to.
	 */
	String targetMobile = "";
	private ContactInfo contact;

	int newMessageCount = 0;

	/**
	 * Invite dialog: the number to invite and the SMS text.
	 */
	String tipTitle = "";
	String tipMessage = "";

	private String lastRecordPath;
	private PushReceiver pushReceiver;

	View.OnClickListener clickListener = new SessionClickListener(this);
	Comparator<ChatMessage> timeComparator = new SessionTimeComparator(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session);
		readTarget();
		onPrepare();
		bindFootListeners();
		registerPushReceiver();
		showStoredMessages();
		requestChatLog();
	}

	/**
	 * A peer given without its user id is looked up by number.
	 */
	private void readTarget() {
		contact = (ContactInfo) getIntent().getSerializableExtra("user");
		if (contact == null) {
			contact = new ContactInfo();
		}
		targetMobile = contact.mobile == null ? "" : contact.mobile;
		targetId = contact.sessionKey;
		if (TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(targetMobile)) {
			targetId = MichatApplication.getDbHelper().getUserByMobile(targetMobile).getSessionId();
		}
		if (targetId == null) {
			targetId = "";
		}
		// The support entry has no number: its fixed id is the receiver.
		if (TextUtils.isEmpty(targetMobile)) {
			targetMobile = targetId;
		}
	}

	public String getTargetId() {
		return targetId;
	}

	@Override
	protected void onPrepare() {
		actionBar = (ComActionBar) findViewById(R.id.actionbar);
		actionBar.showBack();
		String title = contact.name;
		if (TextUtils.isEmpty(title)) {
			title = PhoneUtils.formatNumber(targetMobile);
		}
		actionBar.setTitle(title);
		actionBar.setCheckListener(new NoOpCheckedChangeListener(this));

		TextView recordsView = new TextView(this);
		recordsView.setText(R.string.message_records);
		recordsView.setTag(173);
		recordsView.setOnClickListener(clickListener);
		actionBar.addButtonView(recordsView, -1);

		listView = (PullToRefreshListView) findViewById(R.id.session_lv);
		listView.setOnRefreshListener(new LoadHistoryListener(this));
		listView.setOnScrollStateChangedListener(new LoadMoreScrollListener(this));
		listView.setOnScrollingListener(new NoOpScrollListener(this));
		listView.setOnClickDownListener(new ReconnectClickListener(this));
		View emptyView = findViewById(R.id.session_empty_tv);
		emptyView.setTag(213);
		emptyView.setOnClickListener(clickListener);
		listView.setEmptyView(emptyView);

		adapter = new ChatMessageAdapter(this, messages);
		adapter.setCallback(this);
		listView.setAdapter(adapter);

		footView = (ChatFootView) findViewById(R.id.footview);
	}

	@Override
	protected void bindFootListeners() {
		footView.setOnSendClickListener(clickListener);
		footView.setOnDeleteListener(clickListener);
	}

	private void registerPushReceiver() {
		pushReceiver = new PushReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.michat.pushservice");
		filter.addAction("com.android.michat.pushservice.active.session");
		filter.addAction("com.android.michat.getchatlog.again");
		filter.addAction("com.android.michat.netcall");
		filter.addAction("com.android.michat.download.attach");
		registerReceiver(pushReceiver, filter);
	}

	/**
	 * Shows the latest stored messages, or the whole history when opened from a search hit, with
	 * the hit selected.
	 */
	private void showStoredMessages() {
		if (TextUtils.isEmpty(targetId)) {
			return;
		}
		String searchId = getIntent().getStringExtra(TaskConstants.EXTRA_SEARCH_RECORD);
		List<ChatMessage> stored;
		if (TextUtils.isEmpty(searchId)) {
			stored = MichatApplication.getDbHelper().getChatMessages(targetId, MichatApplication.retryCount);
		} else {
			stored = MichatApplication.getDbHelper().getChatHistory(targetId);
		}
		messages.clear();
		if (stored != null) {
			messages.addAll(stored);
		}
		adapter.setMessages(messages);
		int position = messages.size();
		if (!TextUtils.isEmpty(searchId)) {
			for (int i = 0; i < messages.size(); i++) {
				if (searchId.equals(messages.get(i).title)) {
					position = i + listView.getHeaderViewsCount();
					break;
				}
			}
		}
		listView.setSelection(position);
	}

	/**
	 * Asks the server for this peer's new messages; the answer comes back as task 1001.
	 */
	void requestChatLog() {
		if (TextUtils.isEmpty(targetId)) {
			return;
		}
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.kind = 0;
		chatMessage.readState = 0;
		chatMessage.senderUserId = targetId;
		chatMessage.timestamp = 1L;
		chatMessage.priority = 0;
		chatMessage.status = 10;
		chatMessage.chatType = 1;
		TaskLauncher.fetchMessages(this, chatMessage);
	}

	/**
	 * Redraws after messages was replaced from the store.
	 */
	void loadHistory() {
		adapter.setMessages(messages);
		listView.setSelection(messages.size());
	}

	/**
	 * count older messages were put in front; the first shown one stays in place.
	 */
	void showLoadedMessages(int count) {
		adapter.setMessages(messages);
		listView.setSelection(count);
		listView.onRefreshComplete();
	}

	@Override
	public void onTaskResult(int taskType, TaskResult result) {
		switch (taskType) {
		case 1001:
			ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) result.getData();
			if (list != null && list.size() > 0 && !TextUtils.isEmpty(targetId)) {
				List<ChatMessage> stored = MichatApplication.getDbHelper().getChatMessages(targetId,
						Math.max(MichatApplication.retryCount, messages.size() + list.size()));
				if (stored != null) {
					messages.clear();
					messages.addAll(stored);
					Collections.sort(messages, timeComparator);
					loadHistory();
				}
			}
			newMessageCount = 0;
			break;
		case 1004:
			ChatUserList res = (ChatUserList) result.getData();
			if (res == null) {
				super.onTaskResult(taskType, result);
				break;
			}
			if (result.getCode() == 0) {
				// The peer's number comes back among those to invite when it has no account.
				if (!TextUtils.isEmpty(res.cursor) && res.cursor.contains(targetMobile)) {
					adapter.updateStateAndId(res.nickname, -3, res.avatar);
					showInvite(res.lastMessageId);
				} else {
					adapter.updateStateAndId(res.nickname, 0, res.avatar);
				}
			} else {
				super.onTaskResult(taskType, result);
				adapter.updateState(res.nickname, -1);
			}
			break;
		case 1003:
			// A fetched attachment: its bubble shows it now, or shows the failure.
			ChatFile file = (ChatFile) result.getData();
			if (file != null) {
				adapter.updateAttachState(null, file.owner, file.status);
			}
			if (result.getCode() != 0) {
				super.onTaskResult(taskType, result);
			}
			break;
		default:
			super.onTaskResult(taskType, result);
			break;
		}
	}

	/**
	 * Offers to send the invite text to the peer by SMS.
	 */
	private void showInvite(String text) {
		tipTitle = targetMobile;
		tipMessage = TextUtils.isEmpty(text) ? getString(R.string.session_invite_sms) : text;
		View view = getLayoutInflater().inflate(R.layout.view_session_invite, null);
		((TextView) view.findViewById(R.id.invite_title_tv)).setText(PhoneUtils.formatNumber(tipTitle));
		((TextView) view.findViewById(R.id.invite_message_tv)).setText(R.string.session_invite_hint);
		Button shareButton = (Button) view.findViewById(R.id.invite_share_btn);
		shareButton.setOnClickListener(new ShareMenuClickListener(this));
		Button dismissButton = (Button) view.findViewById(R.id.invite_dismiss_btn);
		dismissButton.setOnClickListener(new DismissClickListener(this));
		optionsDialog = new AlertBuilder(this).create();
		optionsDialog.setView(view, 0, 0, 0, 0);
		optionsDialog.show();
	}

	@Override
	protected void onSend() {
		String content = footView.getContent();
		if (TextUtils.isEmpty(content) && attachments.size() == 0) {
			return;
		}
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.title = UUID.randomUUID().toString();
		chatMessage.content = content;
		chatMessage.createTime = System.currentTimeMillis();
		chatMessage.senderUserId = targetId;
		chatMessage.addAttachments(attachments);
		setReceivers(chatMessage);

		// The bubble's fields, the text among them, are set before the send task reads them.
		addMessageToList(chatMessage, content);
		TaskLauncher.sendChatMessage(this, chatMessage);
	}

	private void setReceivers(ChatMessage chatMessage) {
		ArrayList<String> receivers = new ArrayList<String>();
		receivers.add(targetMobile);
		ArrayList<String> ccList = new ArrayList<String>();
		ccList.add(contact.name);
		chatMessage.receivers = receivers;
		chatMessage.ccList = ccList;
	}

	private void addMessageToList(ChatMessage message, String content) {
		message.setDeviceType(0);
		message.setLastAccessTime(System.currentTimeMillis());
		message.setRemark(content);
		message.setChatType(1);
		messages.add(message);
		adapter.setMessages(messages);
		listView.setSelection(messages.size());
		footView.resetAll();
		attachments.clear();
	}

	@Override
	public void resend() {
		ChatMessage message = messages.get(adapter.getSelectedPosition());
		message.version = 1;
		if (message.receivers == null) {
			setReceivers(message);
		}
		if (message.attachmentCount > 0 && null != message.getAttachments()) {
			for (ChatFile file : message.getAttachments()) {
				file.refreshChecksum();
			}
		}
		adapter.updateState(message.title, 1);
		TaskLauncher.sendChatMessage(this, message);
	}

	@Override
	protected void forward() {
		ChatMessage message = messages.get(adapter.getSelectedPosition());
		Intent intent = new Intent(this, SendMessageActivity.class);
		intent.putExtra("forwardMsg", message);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * The forward went to this peer too: its message joins the list.
	 */
	@Override
	protected void onForwardResult(Intent intent) {
		ChatMessage message = (ChatMessage) intent.getSerializableExtra("forwardMsgBack");
		if (message != null) {
			messages.add(message);
			Collections.sort(messages, timeComparator);
			loadHistory();
		}
	}

	/**
	 * A finished recording is sent at once as the only attachment.
	 */
	@Override
	public void onRecordFinished(String filePath) {
		if (!TextUtils.isEmpty(filePath) && !filePath.equals(lastRecordPath)) {
			attachments.clear();
			ChatFile attach = new ChatFile(2, filePath);
			attach.setDuration(Integer.parseInt(AudioPlayer.getAudioLength(filePath)));
			attachments.add(attach);
			footView.setAttach(filePath);
			onSend();
			lastRecordPath = filePath;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push service tells this chat's messages apart from others by this id.
		MiChatPushService.serverHost = targetId;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(pushReceiver);
	}
}
