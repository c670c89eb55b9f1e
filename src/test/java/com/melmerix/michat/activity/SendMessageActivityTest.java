/*
 * Drives the compose-and-send screen end to end under Robolectric, checking what reaches the
 * server object inherited from AppTestBase. Each test logs in through the main screen, then opens
 * SendMessageActivity either from the intent the header button starts or from an intent the test
 * builds, as a share or a forward would. Tests then add receivers, write text, attach files and
 * tap the footer's tag-211 control to send. Sending finishes off the main thread, so results are
 * polled with await rather than asserted right after the click. The phone book filled by
 * peerAndStrangerInPhoneBook and the server's accounts are the state the tests share.
 */
package com.melmerix.michat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmerix.michat.AppTestBase;
import com.melmerix.michat.FakeContactsProvider;
import com.melmerix.michat.R;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ChatUserList;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.ContactProfile;
import com.melmerix.michat.db.DataGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendMessageActivityTest extends AppTestBase {
	/** The numbers as a user types them. */
	static final String PEER_TYPED = "+8613800000002", STRANGER_TYPED = "+8613900000009";

	/** Logs in through the main screen, then opens the compose screen from its header button. */
	private ActivityController<SendMessageActivity> compose(Intent extras) {
		MainActivity main = startMain().get();
		// The compose screen is started only once login has set a non-empty session id, so it
		// never opens without a session.
		await("logged in", () -> !"".equals(DataGateway.getCurrentUserProfile().sessionId));
		Intent intent = extras;
		// A null argument means opening the screen as a user does, from the header button; a given
		// intent, such as a share or a forward, is used as it is.
		if (intent == null) {
			main.headerButton.performClick();
			intent = shadowOf(main).getNextStartedActivity();
		}
		// setup() runs create, start and resume, so the receiver and footer views the tests reach
		// into already exist.
		return Robolectric.buildActivity(SendMessageActivity.class, intent).setup();
	}

	private static void type(SendMessageActivity send, String number) {
		// The receiver bar and the footer each hold a content_et, so the lookup must start from
		// receiverView or the message text would be set instead.
		EditText input = (EditText) send.receiverView.findViewById(R.id.content_et);
		input.setText(number);
		// The tag-204 control adds the typed text as a receiver, or toasts rcv_err and adds
		// nothing when the text is not a number, as the first test shows.
		send.receiverView.findViewWithTag(204).performClick();
	}

	/**
	 * Sets only the footer's message text; nothing is sent until the tag-211 control is clicked.
	 */
	private static void write(SendMessageActivity send, String text) {
		((EditText) send.footView.findViewById(R.id.content_et)).setText(text);
	}

	@Test
	public void addReceiversByNumberRemoveOneAndRefuseBadInput() throws Exception {
		SendMessageActivity send = compose(null).get();
		// With no receivers the send control only toasts message_no_receiver.
		send.footView.findViewWithTag(211).performClick();
		assertEquals(send.getString(R.string.message_no_receiver), ShadowToast.getTextOfLatestToast());
		type(send, "not a number");
		assertEquals(send.getString(R.string.rcv_err), ShadowToast.getTextOfLatestToast());
		// The rejected input leaves the checked list empty, so the next receiver is the first.
		assertEquals(0, send.receiverView.getCheckedList().size());
		type(send, PEER_TYPED);
		assertEquals(1, send.receiverView.getCheckedList().size());
		android.widget.GridView chips = send.receiverView.findViewById(R.id.contacts_gv);
		// The first chip's name shows the number exactly as typed, plus sign included.
		assertEquals(PEER_TYPED, ((TextView) chips.getAdapter().getView(0, null, chips).findViewById(R.id.name_tv)).getText().toString());
		// A number chosen with its country code comes back from the code picker.
		send.onActivityResult(172, Activity.RESULT_OK, new Intent().putExtra("mobile", STRANGER));
		// A result under request code 172 appends the number, so it becomes the second receiver.
		assertEquals(2, send.receiverView.getCheckedList().size());
		assertEquals(STRANGER, send.receiverView.getCheckedList().get(1).getLocation());
		// Two item clicks at position 0 take out exactly one receiver, the first: the count drops
		// from 2 to 1 and the remaining receiver moves to index 0.
		chips.performItemClick(null, 0, 0);
		chips.performItemClick(null, 0, 0);
		assertEquals(1, send.receiverView.getCheckedList().size());
		assertEquals(STRANGER, send.receiverView.getCheckedList().get(0).getLocation());
	}

	@Test
	public void chooseContactsSelectAllAndReturnThem() throws Exception {
		// The picker can offer both contacts only once they are in the phone book.
		peerAndStrangerInPhoneBook();
		SendMessageActivity send = compose(null).get();
		// The tag-217 control in the receiver bar starts the contact picker; its started intent is
		// built into a real ChoiceContactsActivity so the result can be fed back.
		send.receiverView.findViewWithTag(217).performClick();
		Intent pick = shadowOf(send).getNextStartedActivity();
		ChoiceContactsActivity choice = Robolectric.buildActivity(ChoiceContactsActivity.class, pick).setup().get();
		((android.widget.CheckBox) choice.actionBar.findViewById(R.id.actionbar_cb_choice)).setChecked(true);
		choice.findViewById(R.id.ok_btn).performClick();
		Intent result = shadowOf(choice).getResultIntent();
		List<String> picked = new ArrayList<String>();
		// The list extra holds ContactProfile objects, compared by signature with the phone-book
		// numbers.
		for (Object p : (List<?>) result.getSerializableExtra("list"))
			picked.add(((ContactProfile) p).getSignature());
		assertTrue(picked.contains(PEER_PHONE) && picked.contains(STRANGER_PHONE));
		// receiveResult delivers the result with the original request, so every picked contact
		// becomes a receiver.
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, result);
		assertEquals(picked.size(), send.receiverView.getCheckedList().size());
		write(send, "picked");
		send.footView.findViewWithTag(211).performClick();
		// Only the peer's queue is polled; the stranger has no account and is invited instead, as
		// the result-screen test shows.
		await("delivered to the picked peer", () -> {
			try {
				return server.waiting(PEER, PW).length() == 1;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void friendsPageListsAccountHoldersOnly() throws Exception {
		// The peer and stranger come from the phone book; the server decides which of them are
		// friends.
		peerAndStrangerInPhoneBook();
		// A friend saved without a name has an empty sort key and is listed first.
		server.account("0086-13800000003", PW);
		FakeContactsProvider.add(4, "", "+86 138 0000 0003");
		MainActivity main = startMain().get();
		// Lets the main screen's startup work finish before the tab is clicked.
		settle();
		// The contacts tab asks the server which contacts have an account.
		main.contactsTab.performClick();
		settle();
		// Built with no intent; clicking contacts_tv shows the friends fragment whose list is read
		// below.
		ChoiceContactsActivity choice = Robolectric.buildActivity(ChoiceContactsActivity.class).setup().get();
		choice.findViewById(R.id.contacts_tv).performClick();
		ListView friends = choice.friendContactsView.getView().findViewById(R.id.contacts_lv);
		// The list fills asynchronously, so Peer's presence is awaited first; checking Stranger's
		// absence before that would pass on an empty list.
		await("the friends page", () -> names(friends).contains("Peer"));
		assertFalse(names(friends).contains("Stranger"));
	}

	/** The names a contact list shows, in order. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Header and footer rows are skipped so every index maps to a ContactInfo; with 1 header,
		// 3 contacts and no footer, getCount is 4 and indexes 1 to 3 are read.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			names.add(((ContactInfo) list.getItemAtPosition(i)).name);
		return names;
	}

	@Test
	public void sendTextAndFileToSeveralReceivers() throws Exception {
		// A second account lets both typed receivers get the message by the server rather than an
		// invite.
		server.account("0086-13800000003", PW);
		SendMessageActivity send = compose(null).get();
		type(send, PEER_TYPED);
		type(send, "+8613800000003");
		write(send, "to both of you");
		File doc = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "notes.txt");
		FileOutputStream out = new FileOutputStream(doc);
		out.write("minutes of the meeting".getBytes("UTF-8"));
		out.close();
		// Request code 4 with a "filename" extra attaches the local file at that path.
		send.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("filename", doc.getPath()));
		send.footView.findViewWithTag(211).performClick();
		// The server hands a message out only once its file is uploaded whole.
		await("delivered with its file", () -> {
			try {
				return server.waiting(PEER, PW).length() == 1 && server.waiting("0086-13800000003", PW).length() == 1;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The single message in the list reaches chat type 0 once its send has finished.
		await("sent state in the list", () -> send.messages.size() == 1 && send.messages.get(0).getChatType() == 0);

		// A file over the server's limit fails the message, though the file after it goes up.
		server.server.maxFileBytes = 10;
		// Receivers are added again for the second message.
		type(send, PEER_TYPED);
		write(send, "two files");
		for (String text : new String[] { "over ten bytes", "small" }) {
			File file = new File(doc.getParent(), text + ".txt");
			Files.write(file.toPath(), text.getBytes("UTF-8"));
			send.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("filename", file.getPath()));
		}
		send.footView.findViewWithTag(211).performClick();
		// The second message ends with chat type -1 although its second file was uploaded.
		await("failed state in the list", () -> send.messages.size() == 2 && send.messages.get(1).getChatType() == -1);
	}

	@Test
	public void resultListsDeliveredAndInvitesByText() throws Exception {
		SendMessageActivity send = compose(null).get();
		type(send, PEER_TYPED);
		type(send, STRANGER_TYPED);
		write(send, "hi both");
		send.footView.findViewWithTag(211).performClick();
		// The result screen is started only after the send completes off the main thread, so the
		// wait comes before taking the intent.
		await("the result screen", () -> shadowOf(send).peekNextStartedActivity() != null);
		Intent result = shadowOf(send).getNextStartedActivity();
		assertEquals(SendMessageResultActivity.class.getName(), result.getComponent().getClassName());
		SendMessageResultActivity screen = Robolectric.buildActivity(SendMessageResultActivity.class, result).setup().get();
		assertEquals(PEER, ((TextView) screen.findViewById(R.id.send_success_account)).getText().toString());
		// Nobody failed, so the failure section stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.send_failure_section).getVisibility());
		// The stranger appears among those to invite, marked with rcv_extreme in parentheses.
		assertEquals(STRANGER + "(" + screen.getString(R.string.rcv_extreme) + ")",
				((TextView) screen.findViewById(R.id.send_invite_account)).getText().toString());
		screen.findViewById(R.id.send_res_btn_next_invite).performClick();
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS invite goes to the stranger's number as it was typed.
		assertEquals("smsto:" + STRANGER_TYPED, sms.getData().toString());
		// The server's invitation text, from the sender.
		assertTrue(sms.getStringExtra("sms_body").contains(ME));
		// With nobody to invite, every receiver is listed as delivered.
		result.putExtra("sendMessageResult", new ChatUserList());
		// The same intent is reused with sendMessageResult replaced by an empty ChatUserList.
		SendMessageResultActivity all = Robolectric.buildActivity(SendMessageResultActivity.class, result).setup().get();
		String delivered = ((TextView) all.findViewById(R.id.send_success_account)).getText().toString();
		assertTrue(delivered.contains(PEER) && delivered.contains(STRANGER));
		assertEquals(View.GONE, all.findViewById(R.id.send_invite_section).getVisibility());
	}

	@Test
	public void sharedTextAndImageOpenTheComposeScreen() throws Exception {
		Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this");
		SendMessageActivity send = compose(text).get();
		// Shared plain text lands in the footer's message field, ready to send.
		assertEquals("look at this", ((EditText) send.footView.findViewById(R.id.content_et)).getText().toString());
		File image = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "shared.png");
		// An empty file is enough; only the attachment count and its shown name are checked.
		new FileOutputStream(image).close();
		Intent picture = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		SendMessageActivity share = Robolectric.buildActivity(SendMessageActivity.class, picture).setup().get();
		assertEquals(1, share.pendingAttachments.size());
		assertEquals("shared.png", ((TextView) share.footView.findViewById(R.id.file_name_tv)).getText().toString());
		// A contact card is copied into the app's document folder, made on the first share.
		File card = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "peer.vcf");
		FileOutputStream cardOut = new FileOutputStream(card);
		cardOut.write("BEGIN:VCARD\nFN:Peer\nEND:VCARD\n".getBytes("UTF-8"));
		cardOut.close();
		Intent vcard = new Intent(Intent.ACTION_SEND).setType("text/x-vcard").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(card));
		SendMessageActivity shareCard = Robolectric.buildActivity(SendMessageActivity.class, vcard).setup().get();
		// Equal lengths show the pending attachment's local path points at a whole copy of the
		// card.
		assertEquals(card.length(), new File(shareCard.pendingAttachments.get(0).getLocalPath()).length());
	}

	@Test
	public void forwardSendsAndReturnsTheMessage() throws Exception {
		ChatMessage original = new ChatMessage();
		original.setRemark("forward me");
		original.senderUserId = PEER;
		// The forwardMsg extra carries the message to resend; no text is written in the footer.
		Intent forward = new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class).putExtra("forwardMsg", original);
		SendMessageActivity send = compose(forward).get();
		// Typed as the forwarded message names its sender.
		type(send, PEER);
		send.footView.findViewWithTag(211).performClick();
		// The screen finishes itself once the forward is sent, which happens off the main thread.
		await("finished", send::isFinishing);
		// The finished screen returns result code 257 with the message under forwardMsgBack.
		assertEquals(257, shadowOf(send).getResultCode());
		assertNotNull(shadowOf(send).getResultIntent().getSerializableExtra("forwardMsgBack"));
	}
}
