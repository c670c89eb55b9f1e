/*
 * Checks DataGateway's conversation list. Messages from one sender collapse into one row that
 * carries the latest message's text and time and an unread count, and reading the chat through the
 * database helper clears that count. incoming builds such messages and is shared with
 * MessageSearchTest, and openStore switches databases first so rows from other tests are not
 * counted.
 */
package com.melmerix.michat.db;

import static org.junit.Assert.assertEquals;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.UploadRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

	/** A user database of this test's own, not one an earlier test left open. */
	@Before
	public void openStore() {
		MichatApplication.switchDatabase("store-test");
	}

	/**
	 * Every message built here has sender "peer-1" and the same number, so all of them land in one
	 * conversation. id becomes the chat id, and time sets both the send time and the last access
	 * time.
	 */
	public static ChatMessage incoming(String id, String text, long time) {
		ChatMessage m = new ChatMessage();
		m.title = id;
		m.senderUserId = "peer-1";
		m.url = "008613800000001";
		m.remark = text;
		m.deviceType = 1;
		m.chatType = 1;
		m.sendTime = time;
		m.lastAccessTime = time;
		return m;
	}

	@Test
	public void savedMessagesShowAsOneConversationWithUnreadCount() {
		// Two files on the first message still count it once.
		ChatMessage first = incoming("c1", "hello there", 1000);
		first.addAttachments(new ArrayList<ChatFile>(Arrays.asList(new ChatFile("f1", "a.txt", "1", "a.txt"), new ChatFile("f2", "b.txt", "2", "b.txt"))));
		DataGateway.insertChatLog(first);
		DataGateway.insertChatLog(incoming("c2", "see you", 2000));

		ArrayList<UploadRecord> rows = DataGateway.getChatList();
		// The row takes the later message, "see you" at 2000. The unread count of 2 equals the
		// number of messages.
		assertEquals(1, rows.size());
		assertEquals("peer-1", rows.get(0).senderId);
		assertEquals("008613800000001", rows.get(0).mobile);
		assertEquals("see you", rows.get(0).remark);
		assertEquals(2000, rows.get(0).chatDate);
		assertEquals(2, rows.get(0).unreadCount);

		// opening the chat reads its messages and marks them read
		assertEquals(2, MichatApplication.getDbHelper().getChatMessages("peer-1", 10).size());
		// The list is read again to see that the count dropped to 0 after reading.
		assertEquals(0, DataGateway.getChatList().get(0).unreadCount);
	}
}
