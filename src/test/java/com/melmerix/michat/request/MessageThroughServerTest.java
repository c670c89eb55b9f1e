package com.melmerix.michat.request;

import static org.junit.Assert.assertEquals;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ChatUserList;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.server.MichatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The client's own request tasks against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MessageThroughServerTest {
	private MichatServer server;

	@Before
	public void start() throws Exception {
		server = new MichatServer();
		server.start(0, 0);
		MichatApplication.serverUrl = server.getBaseUrl();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static SessionInfo login(String account, String password) {
		LoginTask login = new LoginTask(account, password);
		assertEquals(0, login.executeWithRelogin());
		return (SessionInfo) login.getResponse().getFirstValue();
	}

	@Test
	public void messageSentByOneUserIsFetchedByTheOther() {
		assertEquals(0, new Register0Task("0086-13800000001", "secret1").executeWithRelogin());
		assertEquals(0, new Register0Task("0086-13800000002", "secret2").executeWithRelogin());
		assertEquals(-905, new LoginTask("0086-13800000001", "wrong").executeWithRelogin());

		SessionInfo sender = login("0086-13800000001", "secret1");
		ChatMessage message = new ChatMessage();
		message.remark = "hello";
		message.receivers = new ArrayList<String>(Arrays.asList("0086-13800000002"));
		assertEquals(0, new AddChatsTask(message).executeWithRelogin());

		login("0086-13800000002", "secret2");
		ChatMessage from = new ChatMessage();
		from.senderUserId = sender.sessionId;
		from.status = 10;
		EnumChatTask fetch = new EnumChatTask(from);
		assertEquals(0, fetch.executeWithRelogin());
		ChatUserList fetched = (ChatUserList) fetch.getResponse().getFirstValue();
		assertEquals(1, fetched.chats.size());
		assertEquals("hello", fetched.chats.get(0).remark);
		assertEquals(sender.sessionId, fetched.chats.get(0).senderUserId);
	}
}
