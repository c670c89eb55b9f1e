/*
 * Checks that MessageFilter, run over a MessageAdapter loaded with DataGateway's conversation
 * list, returns one record per stored message whose text matches the query. The query "THERE"
 * matches "hello there", so case is ignored, and a query with no match gives an empty list. Search
 * exposes performFiltering so the filter runs synchronously on the test thread.
 */
package com.melmerix.michat.adapter;

import static org.junit.Assert.assertEquals;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.UploadRecord;
import com.melmerix.michat.db.ConversationListTest;
import com.melmerix.michat.db.DataGateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageSearchTest {

	/** A user database of this test's own, not one an earlier test left open. */
	@Before
	public void openStore() {
		MichatApplication.switchDatabase("store-test");
	}

	/**
	 * Calling performFiltering directly skips the asynchronous filter() path, so results are ready
	 * at once; run casts the FilterResults values to the record list.
	 */
	static class Search extends MessageFilter {
		Search(MessageAdapter adapter) {
			super(adapter);
		}

		@SuppressWarnings("unchecked")
		List<UploadRecord> run(String text) {
			return (List<UploadRecord>) performFiltering(text).values;
		}
	}

	@Test
	public void searchListsMatchingMessagesAndNothingWhenNoneMatch() {
		// Both messages come from "peer-1" through ConversationListTest.incoming, which stores the
		// first argument as the chat id.
		DataGateway.insertChatLog(ConversationListTest.incoming("c1", "hello there", 1000));
		DataGateway.insertChatLog(ConversationListTest.incoming("c2", "see you", 2000));
		MessageAdapter adapter = new MessageAdapter(RuntimeEnvironment.getApplication());
		adapter.setMessages(DataGateway.getChatList());
		Search search = new Search(adapter);

		// Only c1 holds the text, so there is one hit, and its sender, chat id and text come from
		// that message and not from the merged conversation row.
		List<UploadRecord> hits = search.run("THERE");
		assertEquals(1, hits.size());
		assertEquals("peer-1", hits.get(0).senderId);
		assertEquals("c1", hits.get(0).chatId);
		assertEquals("hello there", hits.get(0).remark);

		assertEquals(0, search.run("nowhere").size());
	}
}
