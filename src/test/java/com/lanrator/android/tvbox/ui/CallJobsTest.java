/*
 * End-to-end call tests under Robolectric: each test starts from the base class's logged-in main
 * screen with the push service running and the peer's push connection open. The test then drives
 * TVBoxActivity, or the incoming and outgoing screens, through their buttons while acting as the
 * peer: it reads the states the app sends over peerPush, sends its own states, and joins the room
 * through NativeFuncs over a UDP socket. Server-side calls and logins go through server.call and
 * server.online, and hangUp closes whichever sockets a test opened.
 */
package com.lanrator.android.tvbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.lanrator.android.capture.CaptureSurfaceView;
import com.lanrator.android.capture.Participant;
import com.lanrator.android.capture.RoomInfo;
import com.lanrator.android.capture.UserInfo;
import com.lanrator.android.capture.UserList;
import com.lanrator.android.natives.NativeFuncs;
import com.melmerix.michat.AppTestBase;
import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.service.MiChatPushService;
import com.melmerix.util.ByteUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Calls between the app's user and a peer through the server stand-in (push signalling,
 * h_requesttel/h_responsetel) and the meeting engine stand-in; the test plays the peer's client.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest extends AppTestBase {
	private ServiceController<MiChatPushService> push;
	/**
	 * The peer's push connection; tests that reconnect or log in another account replace it, and
	 * hangUp closes whatever it holds last.
	 */
	private Socket peerPush;
	/**
	 * Null until peerJoins opens it, which is why hangUp checks it.
	 */
	private DatagramSocket peerEngine;
	private final Application app = RuntimeEnvironment.getApplication();

	/** The contacts app's data row for a video call to the peer (row 9: a number without an account). */
	public static class ContactsData extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Answers any query with one row, expecting three projection columns and the data row
			// id in args[0]: id 9 maps to STRANGER, any other id to PEER, and the name is always
			// Peer.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { args[0], "9".equals(args[0]) ? STRANGER : PEER, "Peer" });
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void loggedInAndOnline() throws Exception {
		startMain();
		// The push service reads the push port that the configuration fetched after the login stores.
		await("the login", () -> DataGateway.getCurrentUserProfile() != null && DataGateway.getCurrentUserProfile().loginCount > 0
				&& DataGateway.getConfigEntry(4).getCount() == server.server.getPushPort());
		// Lets the login's background tasks finish and post their results before the push service
		// starts, so none of them lands mid-test.
		settle();
		// create then startCommand runs the service's start path; the controller is kept so that
		// hangUp can destroy it.
		push = Robolectric.buildService(MiChatPushService.class).create().startCommand(0, 1);
		// An online peer is needed: a call to an offline peer ends at once, as the offline case
		// below shows.
		peerPush = server.online(PEER, PW);
	}

	@After
	public void hangUp() throws Exception {
		if (peerEngine != null)
			peerEngine.close();
		peerPush.close();
		push.destroy();
	}

	private Intent nextStarted(Class<?> c) {
		// A one-slot array carries the intent out of the lambda; getNextStartedActivity takes each
		// intent off the queue, so activities of other classes started meanwhile are dropped.
		Intent[] started = new Intent[1];
		await(c.getSimpleName(), () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
				&& c.getName().equals(started[0].getComponent().getClassName()));
		return started[0];
	}

	/** The peer's engine joins the room the call was given. */
	private void peerJoins(TVBoxActivity call) throws Exception {
		// roomId is filled in asynchronously after the call is agreed or accepted, so the connect
		// string is built only once it exists.
		await("the room", () -> call.meetingInfo.roomId != null && !call.meetingInfo.roomId.isEmpty());
		peerEngine = new DatagramSocket();
		// Connects the peer's engine with the call's room id and password, passing the UDP
		// socket's port; the socket stays open in peerEngine until hangUp.
		NativeFuncs.nativeConnectServer(("RoomID=" + call.meetingInfo.roomId + "&ClassPwd=" + call.meetingInfo.roomPassword).getBytes(), 1,
				peerEngine.getLocalPort());
		// Two users in the list means the app's user and the peer.
		await("both in the room", () -> call.callOperationView.started && call.meetingClient.getUserList().getUsers().size() >= 2);
	}

	/** The next call state the peer's client (user number peerNo) is sent, a type-101 packet; it syncs after each packet. */
	private int peerReceivesState(int peerNo) throws Exception {
		byte[] b = new byte[4096];
		// A read that waits longer than 5 s throws, so a state that is never sent fails the test
		// instead of hanging it.
		peerPush.setSoTimeout(5000);
		do {
			// Each read is taken as one packet, read into the start of the same 4096-byte buffer.
			peerPush.getInputStream().read(b);
			ByteArrayOutputStream sync = new ByteArrayOutputStream();
			sync.write(ByteUtils.toBytes(17));
			sync.write(1);
			sync.write(ByteUtils.toBytes(peerNo));
			sync.write(ByteUtils.toBytes(0));
			sync.write(ByteUtils.toBytes(1));
			peerPush.getOutputStream().write(sync.toByteArray());
		} while (b[9] != 101);
		return b[46] & 0xff;
	}

	/** The peer's client sends a call state (0xC9 packet) to the app's user. */
	private void peerSendsState(String meetingId, int state) throws Exception {
		// Writes the fields in order: an int, the 0xC9 type byte, an int, the byte 101, the
		// meeting id's bytes in the default charset, the app user's login count, then the state as
		// one byte.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ByteUtils.toBytes(51));
		out.write(0xC9);
		out.write(ByteUtils.toBytes(1));
		out.write(101);
		out.write(meetingId.getBytes());
		out.write(ByteUtils.toBytes(DataGateway.getCurrentUserProfile().loginCount));
		out.write(state);
		peerPush.getOutputStream().write(out.toByteArray());
	}

	private ActivityController<TVBoxActivity> incomingCall() throws Exception {
		// The peer calls ME; the app's push handling then starts TVBoxActivity, whose intent
		// nextStarted returns and setup runs through create, start and resume.
		server.call(PEER, PW, ME, null);
		return Robolectric.buildActivity(TVBoxActivity.class, nextStarted(TVBoxActivity.class)).setup();
	}

	private static MediaPlayer ring() throws Exception {
		// The ringtone player is a private static of MichatApplication, read by reflection so
		// tests can check that it plays and is released.
		Field f = MichatApplication.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(null);
	}

	@Test
	public void incomingCallRingsShowsCallerAndConnectsOnAgree() throws Exception {
		// The list is read by the later await while records may be added on other threads.
		List<AudioRecord> mics = new CopyOnWriteArrayList<AudioRecord>();
		// Every AudioRecord the app creates passes through this provider and is noted.
		ShadowAudioRecord.setSourceProvider(record -> {
			mics.add(record);
			return new ShadowAudioRecord.AudioRecordSource() {};
		});
		// The ring plays at the notification volume, silent at zero.
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		ActivityController<TVBoxActivity> screen = incomingCall();
		TVBoxActivity call = screen.get();
		assertTrue(ring().isPlaying());
		// Non-digits are stripped, so any formatting of the shown number matches as long as its
		// digits end in the peer's.
		assertTrue(((TextView) call.findViewById(R.id.tv_box_friendname)).getText().toString().replaceAll("\\D", "").endsWith("13800000002"));
		call.findViewById(R.id.call_operation_btn_ok).performClick();
		await("the room", () -> call.meetingInfo.roomId != null && !call.meetingInfo.roomId.isEmpty());
		// Agreeing stops the ring; the END state shows the player was also released, not just
		// paused.
		assertTrue(!ring().isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring()).getState());
		// The peer's client is told 11 after the agree, before the peer joins the room.
		assertEquals(11, peerReceivesState(call.meetingInfo.peerNo));
		peerJoins(call);
		assertEquals(call.getString(R.string.net_call_tip_netcalling_audio), ((TextView) call.findViewById(R.id.tv_box_tip)).getText().toString());
		// Chat text goes into the chat HTML as text, not as markup.
		call.meetingClient.sendChat("1<2 <b>bold</b>");
		assertTrue(call.meetingClient.getChatHtml().contains("1&lt;2 &lt;b&gt;bold&lt;/b&gt;"));
		// pause, stop and destroy run in that order, as when the system ends the screen.
		screen.pause().stop().destroy();
		// The microphone the call recorded with is released.
		await("the microphone released", () -> !mics.isEmpty() && mics.stream().allMatch(m -> m.getState() == AudioRecord.STATE_UNINITIALIZED));
	}

	@Test
	public void incomingCallRejectedTellsTheCaller() throws Exception {
		TVBoxActivity call = incomingCall().get();
		call.findViewById(R.id.call_operation_btn_refuse).performClick();
		assertEquals(12, peerReceivesState(call.meetingInfo.peerNo));
		assertTrue(call.isFinishing());
	}

	@Test
	public void incomingCallUnansweredFor30sEnds() throws Exception {
		TVBoxActivity call = incomingCall().get();
		// Advances the main looper's clock past the 30-second ring timeout in one step, which runs
		// the delayed hang-up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(13, peerReceivesState(call.meetingInfo.peerNo));
		assertTrue(call.isFinishing());
	}

	@Test
	public void secondCallWhileOneIsOnScreenAnswersBusy() throws Exception {
		TVBoxActivity call = incomingCall().get();
		// STRANGER gets an account only here, so it can log in and place the second call.
		server.account(STRANGER, PW);
		// The peer stays online: its going offline would end the call on screen.
		Socket peerOnline = peerPush;
		try {
			// peerPush now holds the stranger's connection, so peerReceivesState below reads what
			// the stranger is sent and hangUp closes it.
			peerPush = server.online(STRANGER, PW);
			server.call(STRANGER, PW, ME, null);
			// cachedCount moving away from the first call's peerNo shows the app took in the
			// second call.
			await("the second call", () -> TVBoxActivity.cachedCount != call.meetingInfo.peerNo);
			// The busy answer, 14, goes to the second caller while the first call stays on screen.
			assertEquals(14, peerReceivesState(TVBoxActivity.cachedCount));
			assertTrue(!call.isFinishing());
		} finally {
			// The peer's own connection is closed here because hangUp closes only what peerPush
			// holds.
			peerOnline.close();
		}
	}

	@Test
	public void outgoingCallFromContactsJoinsWhenThePeerAccepts() throws Exception {
		// Installs ContactsData as the contacts provider, so the data row in the view intent
		// resolves to the peer.
		Robolectric.setupContentProvider(ContactsData.class, ContactsContract.AUTHORITY);
		Intent view = new Intent(Intent.ACTION_VIEW);
		// A VIEW of contacts data row 5 with the app's video profile type makes TVBoxActivity
		// place a call to PEER.
		view.setDataAndType(Uri.parse("content://com.android.contacts/data/5"), app.getString(R.string.mime_profile_video));
		ActivityController<TVBoxActivity> screen = Robolectric.buildActivity(TVBoxActivity.class, view).setup();
		TVBoxActivity call = screen.get();
		assertEquals("Peer", ((TextView) call.findViewById(R.id.tv_box_friendname)).getText().toString());
		// status reaching 1 is taken as the call request having been made; the peer can answer
		// only after that.
		await("the call request", () -> call.meetingInfo != null && call.meetingInfo.status == 1);
		// The peer accepts the app's meeting by its id; the JSON it gets back names the room the
		// app must join.
		JSONObject room = server.call(PEER, PW, null, call.meetingInfo.meetingId);
		await("the peer's accept", () -> room.optString("roomno").equals(call.meetingInfo.roomId));
		peerJoins(call);
		call.findViewById(R.id.call_operation_btn_cancel).performClick();
		// Hanging up after the peer joined sends 21, not the 10 of a cancel before an answer.
		assertEquals(21, peerReceivesState(call.meetingInfo.peerNo));
		screen.pause().stop().destroy();
	}

	@Test
	public void outgoingCallCancelledRefusedOrToAnOfflinePeerEndsAndTheNextRings() throws Exception {
		Robolectric.setupContentProvider(ContactsData.class, ContactsContract.AUTHORITY);
		Intent view = new Intent(Intent.ACTION_VIEW);
		view.setDataAndType(Uri.parse("content://com.android.contacts/data/5"), app.getString(R.string.mime_profile_video));
		TVBoxActivity call = Robolectric.buildActivity(TVBoxActivity.class, view).setup().get();
		await("the call request", () -> call.meetingInfo != null && call.meetingInfo.status == 1);
		call.findViewById(R.id.call_operation_btn_cancel).performClick();
		assertEquals(10, peerReceivesState(call.meetingInfo.peerNo));
		// With the peer's push connection closed the next call meets an offline peer; the sleep
		// gives the server time to see the close.
		peerPush.close();
		Thread.sleep(300);
		TVBoxActivity offline = Robolectric.buildActivity(TVBoxActivity.class, view).setup().get();
		await("the offline peer", () -> offline.isFinishing());
		assertEquals(0, offline.meetingInfo.status);
		// Back online, a new call from the same intent gets as far as the request again.
		peerPush = server.online(PEER, PW);
		TVBoxActivity next = Robolectric.buildActivity(TVBoxActivity.class, view).setup().get();
		await("the next call request", () -> next.meetingInfo != null && next.meetingInfo.status == 1);
		// setDataAndType keeps the video type, which setData alone would clear; row 9 maps to
		// STRANGER, who has no account in this test.
		view.setDataAndType(Uri.parse("content://com.android.contacts/data/9"), view.getType());
		TVBoxActivity noAccount = Robolectric.buildActivity(TVBoxActivity.class, view).setup().get();
		await("the refusal", () -> noAccount.isFinishing());
	}

	@Test
	public void inCallControlsAndTheCallRecord() throws Exception {
		// Robolectric has no cameras until given some: back at id 0, front at id 1, so rotating
		// has a camera to switch to.
		Camera.CameraInfo back = new Camera.CameraInfo();
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		// The back camera offers one preview frame rate.
		Camera camera = Camera.open(0);
		camera.getParameters().set("preview-frame-rate-values", "15");
		camera.release();
		ActivityController<TVBoxActivity> screen = incomingCall();
		TVBoxActivity call = screen.get();
		call.findViewById(R.id.call_operation_btn_ok).performClick();
		assertEquals(11, peerReceivesState(call.meetingInfo.peerNo));
		peerJoins(call);
		// The call timer shows text once both users are in the room.
		assertTrue(((TextView) call.findViewById(R.id.tv_box_time)).getText().length() > 0);
		call.findViewById(R.id.call_operation_btn_video).performClick();
		// The first tap on the video button sends 41 to the peer; the peer answers 43, after which
		// the app marks video as agreed.
		assertEquals(41, peerReceivesState(call.meetingInfo.peerNo));
		peerSendsState(call.meetingInfo.meetingId, 43);
		await("video agreed", () -> call.alreadyAgreeVideo);
		// After rotating, a second tap on the video button sends 42.
		call.findViewById(R.id.call_operation_btn_rotate).performClick();
		call.findViewById(R.id.call_operation_btn_video).performClick();
		assertEquals(42, peerReceivesState(call.meetingInfo.peerNo));
		// The peer now sends 41 itself and the app asks the user through askCallDialog; agreeing
		// there sends 43 back.
		peerSendsState(call.meetingInfo.meetingId, 41);
		await("the peer's video request", () -> call.askCallDialog != null && call.askCallDialog.isShowing());
		call.askCallDialog.findViewById(R.id.ask_video_call_btn_agree).performClick();
		assertEquals(43, peerReceivesState(call.meetingInfo.peerNo));
		// A further user-list message neither restarts the timer nor drops the video layout.
		NativeFuncs.nativeConnectServer(("RoomID=" + call.meetingInfo.roomId + "&ClassPwd=" + call.meetingInfo.roomPassword).getBytes(), 1,
				peerEngine.getLocalPort());
		// A second connect of the same engine shows up as a third user.
		await("a third user", () -> call.meetingClient.getUserList().getUsers().size() == 3);
		assertEquals(call.getString(R.string.net_call_tip_netcalling_video), ((TextView) call.findViewById(R.id.tv_box_tip)).getText().toString());
		// 15 is the only rate the back camera was given above.
		assertEquals(15, CaptureSurfaceView.getCameraParameters().getPreviewFrameRate());
		call.findViewById(R.id.call_operation_btn_set).performClick();
		// The set button opens a dialog; mute and cancel follow, cancel sending 21.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		call.findViewById(R.id.call_operation_btn_mute).performClick();
		call.findViewById(R.id.call_operation_btn_cancel).performClick();
		assertEquals(21, peerReceivesState(call.meetingInfo.peerNo));
		screen.pause().stop().destroy();
		// After the screen is destroyed the app broadcasts the netcall action, which the test
		// takes as the call record being written.
		await("the call record", () -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.android.michat.netcall".equals(i.getAction())));
	}

	@Test
	public void roomUsersSortAndTakeTheirRooms() {
		UserList users = new UserList();
		// Users are added out of order, 2, 1, 3, and getUsers returns them sorted by id.
		for (int id : new int[] { 2, 1, 3 }) {
			UserInfo user = new UserInfo();
			user.setUserId(id);
			user.setType(3);
			user.setNickname("user " + id);
			users.addUser(user);
		}
		assertEquals(Arrays.asList(1, 2, 3), users.getUsers().stream().map(UserInfo::getUserId).collect(Collectors.toList()));
		// A user's first room is taken even when one of its members is active.
		users.getUsers().get(0).setRoom(new RoomInfo(1, 0, 0, 0, Arrays.asList(new Participant(0, "", true))));
		assertEquals(1, users.getUsers().get(0).getMemberCount());
	}

	@Test
	public void tvBoxIncomingScreenOpensTheCallOnAgree() throws Exception {
		// The JSON answer carries the meeting id that the real agree uses below.
		JSONObject called = server.call(PEER, PW, ME, null);
		// Drains the TVBoxActivity the push starts, so the later nextStarted sees only the one
		// InComingActivity opens.
		nextStarted(TVBoxActivity.class);
		Intent in = new Intent(app, InComingActivity.class);
		in.putExtra("meeting_peer_mobile", PEER);
		// The server refuses an agree to a call it doesn't know: the screen stays.
		in.putExtra("meeting_id", "0");
		InComingActivity unknown = Robolectric.buildActivity(InComingActivity.class, in).setup().get();
		unknown.findViewById(R.id.call_operation_btn_ok).performClick();
		// settle lets the agree request finish and its result be shown before isFinishing is
		// checked.
		settle();
		assertTrue(!unknown.isFinishing());
		in.putExtra("meeting_id", called.getString("meetid"));
		InComingActivity incoming = Robolectric.buildActivity(InComingActivity.class, in).setup().get();
		incoming.findViewById(R.id.call_operation_btn_ok).performClick();
		// The agreed call opens TVBoxActivity through a liveuc URI.
		assertEquals("liveuc", nextStarted(TVBoxActivity.class).getData().getScheme());
	}

	@Test
	public void tvBoxOutgoingScreenCallsAndHangsUp() throws Exception {
		Intent out = new Intent(app, OutGoingActivity.class);
		out.putExtra("mobile", PEER);
		OutGoingActivity outgoing = Robolectric.buildActivity(OutGoingActivity.class, out).setup().get();
		// meetingInfo appears once the request starts, while callTask is still running.
		await("the call request", () -> outgoing.meetingInfo != null);
		assertEquals(android.os.AsyncTask.Status.RUNNING, outgoing.callTask.getStatus());
		outgoing.findViewById(R.id.call_operation_btn_cancel).performClick();
		assertTrue(outgoing.callTask.isCancelled());
		assertTrue(outgoing.isFinishing());
	}
}
