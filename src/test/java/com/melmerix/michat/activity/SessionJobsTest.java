package com.melmerix.michat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.task.constant.TaskConstants;
import com.melmerix.michat.AppTestBase;
import com.melmerix.michat.R;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.task.AddFriendTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** One-to-one chat against the server stand-in, the second account playing the other party. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends AppTestBase {
	ChatPeer peer, me;

	@Before
	public void login() throws Exception {
		assertEquals(0, new AddFriendTask(ME, PW, true).execute(null).getCode());
		peer = new ChatPeer(server.server.getBaseUrl(), PEER, PW);
		me = new ChatPeer(server.server.getBaseUrl(), ME, PW);
	}

	SessionActivity open(String searchId) {
		ContactInfo contact = new ContactInfo();
		contact.mobile = PEER;
		contact.sessionKey = peer.id;
		contact.name = "Peer";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class);
		intent.putExtra("user", contact);
		if (searchId != null)
			intent.putExtra(TaskConstants.EXTRA_SEARCH_RECORD, searchId);
		return Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
	}

	static View bubble(SessionActivity a, int position) {
		return a.adapter.getView(position, null, a.listView);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static ListView longPress(SessionActivity a, int position) {
		bubble(a, position).findViewById(R.id.chat_bubble_layout).performLongClick();
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_listview);
	}

	@Test
	public void openConversationShowsStoredMessagesOlderOnPullAndTheSearchHit() throws Exception {
		String first = peer.send(ME, "m0 \uD83D\uDE00", null, null);
		peer.send(ME, "m1", null, null);
		// The server's send time counts seconds; older means an earlier one.
		Thread.sleep(1100);
		for (int i = 2; i < 12; i++)
			peer.send(ME, "m" + i, null, null);
		SessionActivity fetched = open(null);
		await("first page fetched", () -> fetched.adapter.getCount() == 10);
		fetched.handler.sendEmptyMessage(0);
		await("the rest fetched", () -> fetched.adapter.getCount() == 12);
		View in = bubble(fetched, 0);
		assertEquals("m0 \uD83D\uDE00", text(in, R.id.chat_text_tv));
		assertEquals(View.GONE, in.findViewById(R.id.chat_state_tv).getVisibility());

		SessionActivity reopened = open(null);
		assertEquals(10, reopened.adapter.getCount());
		assertEquals("m2", ((ChatMessage) reopened.adapter.getItem(0)).getRemark());
		new LoadHistoryListener(reopened).onAction();
		await("older messages", () -> reopened.adapter.getCount() == 12);
		assertEquals("m0 \uD83D\uDE00", ((ChatMessage) reopened.adapter.getItem(0)).getRemark());

		SessionActivity hit = open(first);
		assertEquals(first, ((ChatMessage) hit.adapter.getItem(0)).title);
	}

	@Test
	public void sendTextGoesFromSendingToSentAndAFailureCanBeResent() throws Exception {
		SessionActivity a = open(null);
		a.footView.getEtContent().setText("hello \uD83D\uDE00");
		a.findViewById(R.id.send_btn).performClick();
		assertEquals(string(R.string.chat_state_sending), text(bubble(a, 0), R.id.chat_state_tv));
		await("sent", () -> string(R.string.chat_state_sent).equals(text(bubble(a, 0), R.id.chat_state_tv)));
		assertEquals("hello \uD83D\uDE00", peer.fetch(me.id).getJSONObject(0).getString("remark"));

		int port = server.server.getHttpPort();
		server.stop();
		a.footView.getEtContent().setText("again");
		a.findViewById(R.id.send_btn).performClick();
		await("failed", () -> string(R.string.chat_state_failed).equals(text(bubble(a, 1), R.id.chat_state_tv)));

		server.server.start(port, 0);
		ListView options = longPress(a, 1);
		assertEquals(string(R.string.message_again), options.getAdapter().getItem(1));
		options.performItemClick(null, 1, 1);
		await("sent again", () -> string(R.string.chat_state_sent).equals(text(bubble(a, 1), R.id.chat_state_tv)));
		assertEquals("again", peer.fetch(me.id).getJSONObject(0).getString("remark"));
	}
}
