/*
 * Exercises the one-to-one chat screen, SessionActivity, against the server object, with ChatPeer
 * clients acting for the other party (PEER) and for the logged-in user (ME). Before each test
 * AddFriendTask must succeed; the peer client then sends messages, fetches what the app sent and
 * downloads attachments by resource id. Helpers build bubbles straight from the adapter and reach
 * long-press option lists through the latest dialog, and most checks poll with await because
 * sending, fetching and downloading run off the main thread. Process-wide state is handled
 * explicitly: the open chat's push host is cleared after each test, and one RecorderService
 * instance is reused within a test.
 */
package com.melmerix.michat.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.task.constant.TaskConstants;
import com.melmerix.michat.AppTestBase;
import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.task.AddFriendTask;
import com.melmerix.michat.service.MiChatPushService;
import com.melmerix.michat.service.RecorderService;
import com.melmerix.util.AudioPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/** One-to-one chat against the server stand-in, the second account playing the other party. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends AppTestBase {
	/**
	 * peer sends to ME and fetches what the app sent; me only supplies the id used to filter the
	 * peer's fetches.
	 */
	ChatPeer peer, me;

	@Before
	public void login() throws Exception {
		// Code 0 is required before the tests run; the ChatPeer clients are made only after it.
		assertEquals(0, new AddFriendTask(ME, PW, true).execute(null).getCode());
		peer = new ChatPeer(server.server.getBaseUrl(), PEER, PW);
		me = new ChatPeer(server.server.getBaseUrl(), ME, PW);
	}

	/** The open chat's peer is process-wide; a chat left open by a test would hide the next test's pushes. */
	@After
	public void leaveChat() {
		MiChatPushService.serverHost = "";
	}

	/**
	 * Opens a chat with the peer, keyed by peer.id as its sessionKey; a non-null searchId is
	 * passed under EXTRA_SEARCH_RECORD to open at that message.
	 */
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
		// Builds a fresh row from the adapter instead of reading the ListView's children, so it
		// works without any layout pass.
		return a.adapter.getView(position, null, a.listView);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static ListView longPress(SessionActivity a, int position) {
		// A long press on a bubble shows a dialog; its common_listview holds the options, with
		// positions that differ by message, as the tests show.
		bubble(a, position).findViewById(R.id.chat_bubble_layout).performLongClick();
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_listview);
	}

	@Test
	public void openConversationShowsStoredMessagesOlderOnPullAndTheSearchHit() throws Exception {
		// The returned id is kept to open the chat later at this message as a search hit.
		String first = peer.send(ME, "m0 \uD83D\uDE00", null, null);
		// Sent within about a second: older ones share their send second with the first shown.
		for (int i = 1; i < 12; i++)
			peer.send(ME, "m" + i, null, null);
		SessionActivity a = open(null);
		// Of 12 messages only the latest page of 10 is shown, so the oldest shown is m2.
		await("the latest page shown", () -> a.adapter.getCount() == 10);
		settle();
		assertEquals("m2", ((ChatMessage) a.adapter.getItem(0)).getRemark());
		// Calls the pull-to-load action directly, bringing in the two older messages.
		new LoadHistoryListener(a).onAction();
		await("older messages", () -> a.adapter.getCount() == 12);
		View in = bubble(a, 0);
		assertEquals("m0 \uD83D\uDE00", text(in, R.id.chat_text_tv));
		// An incoming bubble hides its delivery state.
		assertEquals(View.GONE, in.findViewById(R.id.chat_state_tv).getVisibility());

		SessionActivity hit = open(first);
		// Opened with the search id, the hit is first in the list and its title equals that id.
		assertEquals(first, ((ChatMessage) hit.adapter.getItem(0)).title);
	}

	@Test
	public void sendTextGoesFromSendingToSentAndAFailureCanBeResent() throws Exception {
		SessionActivity a = open(null);
		// The chat's fetch on opening is over, so its reload does not meet the sending bubble.
		settle();
		a.footView.getContentEditText().setText("hello \uD83D\uDE00");
		a.findViewById(R.id.send_btn).performClick();
		// The sending state shows at once, before any server reply.
		assertEquals(string(R.string.chat_state_sending), text(bubble(a, 0), R.id.chat_state_tv));
		await("sent", () -> string(R.string.chat_state_sent).equals(text(bubble(a, 0), R.id.chat_state_tv)));
		assertEquals("hello \uD83D\uDE00", peer.fetch(me.id).getJSONObject(0).getString("remark"));

		// The port is kept so the server comes back at the address the app already uses.
		int port = server.server.getHttpPort();
		server.stop();
		a.footView.getContentEditText().setText("again");
		a.findViewById(R.id.send_btn).performClick();
		// The new message is the second bubble and fails while the server is down.
		await("failed", () -> string(R.string.chat_state_failed).equals(text(bubble(a, 1), R.id.chat_state_tv)));

		server.server.start(port, 0);
		// The sent message's options, closed, do not stand in for the failed one's.
		longPress(a, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dismiss_btn).performClick();
		ListView options = longPress(a, 1);
		// For a failed message, option 1 is message_again.
		assertEquals(string(R.string.message_again), options.getAdapter().getItem(1));
		options.performItemClick(null, 1, 1);
		await("sent again", () -> string(R.string.chat_state_sent).equals(text(bubble(a, 1), R.id.chat_state_tv)));
		assertEquals("again", peer.fetch(me.id).getJSONObject(0).getString("remark"));
	}

	@Test
	public void bubbleOptionsCopyDeleteAndForward() throws Exception {
		peer.send(ME, "keep", null, null);
		peer.send(ME, "drop", null, null);
		SessionActivity a = open(null);
		await("fetched", () -> a.adapter.getCount() == 2);

		// Option 0 copies the bubble's text to the clipboard.
		longPress(a, 0).performItemClick(null, 0, 0);
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("keep", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// Option 1 deletes the message from both the list and the database.
		longPress(a, 1).performItemClick(null, 1, 1);
		assertEquals(1, a.adapter.getCount());
		assertEquals(1, MichatApplication.getDbHelper().countChatsBySender(peer.id));

		ListView options = longPress(a, 0);
		// Option 2 forwards: it starts SendMessageActivity for a result with the message under
		// forwardMsg.
		assertEquals(string(R.string.message_forward), options.getAdapter().getItem(2));
		options.performItemClick(null, 2, 2);
		Intent forward = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SendMessageActivity.class.getName(), forward.getComponent().getClassName());
		assertEquals("keep", ((ChatMessage) forward.getSerializableExtra("forwardMsg")).getRemark());
	}

	@Test
	public void chatRecordsPageByTenAndClearAll() throws Exception {
		for (int i = 0; i < 25; i++)
			peer.send(ME, "r" + i, null, null);
		SessionActivity a = open(null);
		// Of 25 messages the chat first shows a page of 10.
		await("fetched", () -> a.adapter.getCount() == 10);
		settle();

		a.findViewById(R.id.actionbar).findViewWithTag(173).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		ChatRecordsActivity records = Robolectric.buildActivity(ChatRecordsActivity.class, intent).setup().get();
		ListView list = (ListView) records.findViewById(R.id.records_lv);
		// 25 records in pages of 10 give 3 pages; the last page, holding r20 to r24, is shown
		// first.
		assertEquals(String.format(string(R.string.message_count), 3), text(records.getWindow().getDecorView(), R.id.count_tv));
		assertEquals(5, list.getAdapter().getCount());
		// Going back shows page 2, r10 to r19.
		records.findViewById(R.id.prev_ib).performClick();
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("r10", ((ChatMessage) list.getAdapter().getItem(0)).getRemark());
		((EditText) records.findViewById(R.id.page_et)).setText("1");
		assertEquals("r0", ((ChatMessage) list.getAdapter().getItem(0)).getRemark());

		records.findViewById(R.id.clean_btn).performClick();
		// Runs the main looper's pending work so the confirmation dialog is shown before its
		// button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		// Confirming empties both the list and the peer's stored chats.
		assertEquals(0, MichatApplication.getDbHelper().countChatsBySender(peer.id));
	}

	@Test
	public void receiverWithoutAccountIsInvitedBySms() throws Exception {
		ContactInfo contact = new ContactInfo();
		// The contact has only a mobile number and no session key.
		contact.mobile = STRANGER;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class);
		intent.putExtra("user", contact);
		SessionActivity a = Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
		a.footView.getContentEditText().setText("join me");
		a.findViewById(R.id.send_btn).performClick();
		// The bubble ends in the invite state and an invite dialog is shown.
		await("to invite", () -> string(R.string.chat_state_invite).equals(text(bubble(a, 0), R.id.chat_state_tv)));

		// The dialog's share button starts an SMS for a result, carrying an invitation that names
		// the sender.
		ShadowDialog.getLatestDialog().findViewById(R.id.invite_share_btn).performClick();
		Intent sms = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getData().toString().startsWith("smsto:"));
		assertTrue(sms.getStringExtra("sms_body").contains(ME));
	}

	@Test
	public void receivedMessageIsPushedAndShownInTheOpenChatWithoutNotification() throws Exception {
		SessionActivity a = open(null);
		// Starting the push service lets the peer's message arrive without a fetch by the chat.
		ServiceController<MiChatPushService> push = Robolectric.buildService(MiChatPushService.class).create().startCommand(0, 1);
		try {
			// The fetch the chat makes on opening is over before the peer writes.
			settle();
			peer.send(ME, "pushed", null, null);
			await("the pushed message", () -> a.adapter.getCount() == 1);
			assertEquals("pushed", text(bubble(a, 0), R.id.chat_text_tv));
			NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
			// With the chat open the message is shown in it and no notification is posted.
			assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		} finally {
			// Destroyed in finally so the service does not carry into the next test.
			push.destroy();
		}
	}

	/**
	 * Finds a message by its text, returning -1 while it has not arrived.
	 */
	static int indexOf(SessionActivity a, String remark) {
		for (int i = 0; i < a.adapter.getCount(); i++) {
			if (remark.equals(((ChatMessage) a.adapter.getItem(i)).getRemark()))
				return i;
		}
		return -1;
	}

	static void click(ListView list, Object item) {
		// The row position is taken from the chooser's fileList, so the clicked row is the one
		// whose entry equals item.
		int position = ((FileChooseActivity) list.getContext()).fileList.indexOf(item);
		list.performItemClick(null, position, position);
	}

	@Test
	public void fileAttachmentsAreSentReceivedViewedAndSaved() throws Exception {
		// Mounted storage lets the chooser list the external storage directory where the file is
		// written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File doc = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		Files.write(doc.toPath(), "my notes".getBytes("UTF-8"));
		FileChooseActivity chooser = Robolectric.setupActivity(FileChooseActivity.class);
		click((ListView) chooser.findViewById(R.id.file_lv), doc);
		chooser.findViewById(R.id.ok_btn).performClick();
		SessionActivity a = open(null);
		// The chooser's result under request code 4 attaches the picked file to the next message.
		a.onActivityResult(4, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		a.footView.getContentEditText().setText("notes");
		a.findViewById(R.id.send_btn).performClick();
		await("sent", () -> string(R.string.chat_state_sent).equals(text(bubble(a, 0), R.id.chat_state_tv)));
		// The sent attachment is the first entry of attachfiles, with its name and the resource id
		// to download by.
		JSONObject sent = peer.fetch(me.id).getJSONObject(0).getJSONArray("attachfiles").getJSONObject(0);
		assertEquals("notes.txt", sent.getString("filename"));
		assertEquals("my notes", new String(peer.download(sent.getString("resid")), "UTF-8"));

		peer.send(ME, "report", "report.txt", "the report".getBytes("UTF-8"));
		// Message 0 on the chat's handler brings in the peer's new message.
		a.handler.sendEmptyMessage(0);
		await("received", () -> indexOf(a, "report") >= 0);
		int at = indexOf(a, "report");
		ChatFile got = ((ChatMessage) a.adapter.getItem(at)).getAttachments().get(0);
		bubble(a, at).findViewById(R.id.chat_attach_layout).performClick();
		// Clicking the attachment downloads it; status 2 with the local file present marks it
		// done.
		await("downloaded", () -> got.status == 2 && got.getLocalFile().exists());

		// Option 0 opens a file viewer at the folder holding the downloaded file.
		longPress(a, at).performItemClick(null, 0, 0);
		FileChooseActivity viewer = Robolectric.buildActivity(FileChooseActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals(got.getLocalFile().getParent(), text(viewer.getWindow().getDecorView(), R.id.file_path));
		assertTrue(viewer.fileList.contains(got.getLocalFile()));

		// The target folder sits beside the download folder; back_iv moves the saver up one level
		// so it is listed.
		File folder = new File(got.getLocalFile().getParentFile().getParentFile(), "saved");
		folder.mkdirs();
		longPress(a, at).performItemClick(null, 1, 1);
		FileChooseActivity saver = Robolectric.buildActivity(FileChooseActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		saver.findViewById(R.id.back_iv).performClick();
		click((ListView) saver.findViewById(R.id.file_lv), folder);
		saver.findViewById(R.id.ok_btn).performClick();
		// Saving copies the attachment into the chosen folder under its file name.
		assertEquals("the report", new String(Files.readAllBytes(new File(folder, got.getFileName()).toPath()), "UTF-8"));
	}

	@Test
	public void pictureFromTheGalleryIsSent() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The contacts tab's loading clears the shared picture cache.
		MichatApplication.imageCache.clear();
		File picture = new File(Environment.getExternalStorageDirectory(), "beach.jpg");
		Files.write(picture.toPath(), "a picture".getBytes("UTF-8"));
		SessionActivity a = open(null);
		// Request code 1 with a data Uri attaches a gallery picture.
		a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		a.findViewById(R.id.send_btn).performClick();
		await("sent", () -> string(R.string.chat_state_sent).equals(text(bubble(a, 0), R.id.chat_state_tv)));
		JSONObject sent = peer.fetch(me.id).getJSONObject(0).getJSONArray("attachfiles").getJSONObject(0);
		assertTrue(sent.getString("filename").endsWith(".jpg"));
		assertTrue(peer.download(sent.getString("resid")).length > 0);
		// Sending leaves the original picture in place.
		assertTrue(picture.exists());

		// A picture gone before the send is reported as the attachment's problem.
		File gone = new File(Environment.getExternalStorageDirectory(), "gone.jpg");
		Files.write(gone.toPath(), "a picture".getBytes("UTF-8"));
		a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
		// Deleted after picking but before sending, so the send finds the attachment missing.
		gone.delete();
		a.findViewById(R.id.send_btn).performClick();
		await("the attachment's problem", () -> string(R.string.attach_have_problem).equals(ShadowToast.getTextOfLatestToast()));
	}

	static void touch(View view, int action) {
		// A touch at 0,0 with time 0 is enough for the record button, which reacts only to the
		// action.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/**
	 * Kept across runRecorder calls so every request reaches one service instance, as on a device.
	 */
	ServiceController<RecorderService> recorder;

	/** Hands the record button's latest request to the recorder service, one instance as on a device. */
	void runRecorder() {
		Intent request;
		do {
			request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!RecorderService.class.getName().equals(request.getComponent().getClassName()));
		if (recorder == null)
			recorder = Robolectric.buildService(RecorderService.class, request).create();
		recorder.withIntent(request).startCommand(0, 1);
		// Runs the work the service posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void voiceMessageIsRecordedSentAndTheReceivedOneDownloadedAndPlayed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives external storage's StatFs nonzero block counts before recording starts.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		SessionActivity a = open(null);
		View button = a.footView.recordButton;
		touch(button, MotionEvent.ACTION_DOWN);
		// An immediate release sends two requests, start and stop, each handed to the service.
		touch(button, MotionEvent.ACTION_UP);
		runRecorder();
		runRecorder();
		// The recording was too short, so no message is added.
		assertTrue(RecorderService.tooShort);
		assertEquals(0, a.adapter.getCount());
		// a gesture a parent takes over ends the recording as a release does
		touch(button, MotionEvent.ACTION_DOWN);
		touch(button, MotionEvent.ACTION_CANCEL);
		// The cancel resets the button's text as a release would.
		assertEquals(string(R.string.record_press_speak), ((TextView) button).getText().toString());
		runRecorder();
		runRecorder();
		assertEquals(0, a.adapter.getCount());

		byte[] voice = "#!AMR\n voice".getBytes("UTF-8");
		touch(button, MotionEvent.ACTION_DOWN);
		runRecorder();
		// Voice bytes are written to the record path in place of captured audio.
		Files.write(new File(RecorderService.getRecordPath()).toPath(), voice);
		// Held for over a second, unlike the instant press above that was too short.
		Thread.sleep(1100);
		touch(button, MotionEvent.ACTION_UP);
		runRecorder();
		await("sent", () -> a.adapter.getCount() == 1
				&& string(R.string.chat_state_sent).equals(text(bubble(a, 0), R.id.chat_state_tv)));
		JSONObject sent = peer.fetch(me.id).getJSONObject(0).getJSONArray("attachfiles").getJSONObject(0);
		assertTrue(sent.getString("filename").endsWith(".amr"));
		assertArrayEquals(voice, peer.download(sent.getString("resid")));

		peer.send(ME, "voice", "hello.amr", voice);
		a.handler.sendEmptyMessage(0);
		await("received", () -> indexOf(a, "voice") >= 0);
		int at = indexOf(a, "voice");
		ChatFile clip = ((ChatMessage) a.adapter.getItem(at)).getAttachments().get(0);
		// A received voice clip is downloaded without a click.
		await("downloaded", () -> clip.getLocalFile().exists());
		assertArrayEquals(voice, Files.readAllBytes(clip.getLocalFile().toPath()));
		bubble(a, at).findViewById(R.id.chat_attach_layout).performClick();
		// Clicking the clip plays it through the shared AudioPlayer.
		assertEquals(AudioPlayer.STATE_PLAYING, AudioPlayer.getInstance().getState());

		// Held to the ear (moved, then near the proximity sensor) the clip goes to the earpiece.
		a.proximitySensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(a.proximitySensor).setMaximumRange(5f);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Two accelerometer readings that differ, then a proximity reading of 0 within the 5-unit
		// range, count as holding the phone to the ear.
		a.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 0 }).build());
		a.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9 }).build());
		a.onSensorChanged(SensorEventBuilder.newBuilder(a.proximitySensor, new float[] { 0 }).build());
		// Audio switches to in-call mode with the speakerphone off.
		assertEquals(AudioManager.MODE_IN_CALL, MichatApplication.audioManager.getMode());
		assertFalse(MichatApplication.audioManager.isSpeakerphoneOn());
		// Stops playback before the next recording.
		a.adapter.stopPlayback();

		// The service stopped mid-recording, as a new start stops it, ends the recording.
		touch(button, MotionEvent.ACTION_DOWN);
		runRecorder();
		assertTrue(RecorderService.isRecording());
		// Destroying the service mid-recording ends the recording.
		recorder.destroy();
		assertFalse(RecorderService.isRecording());
	}
}
