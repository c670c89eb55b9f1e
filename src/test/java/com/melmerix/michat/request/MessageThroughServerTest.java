package com.melmerix.michat.request;

import static org.junit.Assert.assertEquals;

import com.melmerix.michat.AppTestBase;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ChatUserList;
import com.melmerix.michat.chat.SessionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The client's own request tasks against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MessageThroughServerTest extends AppTestBase {

	private static SessionInfo login(String account) {
		LoginTask login = new LoginTask(account, PW);
		assertEquals(0, login.executeWithRelogin());
		return (SessionInfo) login.getResponse().getFirstValue();
	}

	@Test
	public void messageSentByOneUserIsFetchedByTheOther() {
		assertEquals(-905, new LoginTask(ME, "wrong").executeWithRelogin());
		SessionInfo sender = login(ME);
		ChatMessage message = new ChatMessage();
		message.remark = "hello";
		message.createTime = System.currentTimeMillis();
		message.receivers = new ArrayList<String>(Arrays.asList(PEER));
		assertEquals(0, new AddChatsTask(message).executeWithRelogin());

		login(PEER);
		ChatMessage from = new ChatMessage();
		// The fetch is keyed on the sender's session id. The fetched chat must carry that same id
		// as its sender, along with the text and the createTime the sender set, unchanged.
		from.senderUserId = sender.sessionId;
		from.status = 10;
		EnumChatTask fetch = new EnumChatTask(from);
		assertEquals(0, fetch.executeWithRelogin());
		ChatUserList fetched = (ChatUserList) fetch.getResponse().getFirstValue();
		assertEquals(1, fetched.chats.size());
		assertEquals("hello", fetched.chats.get(0).remark);
		assertEquals(sender.sessionId, fetched.chats.get(0).senderUserId);
		assertEquals(message.createTime, fetched.chats.get(0).createTime);
	}
}
