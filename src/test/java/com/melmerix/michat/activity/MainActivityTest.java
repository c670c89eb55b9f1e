/*
 * Exercises MainActivity under Robolectric against the server and accounts inherited from
 * AppTestBase. It covers the conversation list with pull-to-refresh, badge, open and delete, and
 * search over messages and contacts. It also covers the contacts tab with its account check and
 * friends filter, the me drawer, the face photo and the first-visit tip. The rest are a pushed
 * message with its notification and the back key down to exit. Phone book entries come from
 * FakeContactsProvider. The app loads and fetches on background threads, so tests wait with await
 * and call settle before steps that a late reload could undo.
 */
package com.melmerix.michat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.melmerix.michat.AppTestBase;
import com.melmerix.michat.FakeContactsProvider;
import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.UploadRecord;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.service.MiChatPushService;
import com.melmerix.michat.view.PullToRefreshListView;
import com.melmerix.util.FileHelper;
import com.melmerix.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	private static int rows(ListView list) {
		// Counts data rows only, leaving out the header and footer views that a ListView includes
		// in getCount.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list position of the conversation with number, or -1. */
	private static int rowOf(ListView list, String number) {
		// Positions count the headers, so the index can go straight to performItemClick and
		// getItemAtPosition.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			if (number.equals(((UploadRecord) list.getItemAtPosition(i)).mobile))
				return i;
		}
		return -1;
	}

	/** PullToRefreshListView's state while it refreshes. */
	private static final int REFRESHING = 2;

	/** A finger drawing the list down far past its header, then letting go. */
	private static void pull(ListView list) {
		// Events go straight to onTouchEvent with one timestamp: a down at y 0, two moves to y
		// 3000, then the release there.
		long t = android.os.SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 3000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 3000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 3000, 0));
	}

	private static String badge(MainActivity main) {
		// The unread count shown on the message tab, as text.
		return ((TextView) main.findViewById(R.id.tab_item_message).findViewById(R.id.tab_item_tv_badge)).getText().toString();
	}

	@Test
	public void conversationsPullToRefreshBadgeOpenAndDelete() throws Exception {
		// The phone book holds the peer's number without a name.
		FakeContactsProvider.reset();
		// Id 1, no name, the peer's number.
		FakeContactsProvider.add(1, null, PEER);
		// Registered under the contacts authority so the app's contact queries reach
		// FakeContactsProvider.
		Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
		MainActivity main = startMain().get();
		ListView list = main.findViewById(R.id.message_listview);
		await("the list after login", () -> list.getVisibility() == View.VISIBLE && rows(list) > 0);
		server.send(PEER, PW, "Tea at five?", ME);
		server.send(PEER, PW, "Bring the blue folder", ME);
		// A pull is taken only once the list is done refreshing (the login's own fetch).
		boolean[] pulled = { false };
		await("the conversation from the peer", () -> {
			if (!pulled[0] && ((PullToRefreshListView) list).getState() != REFRESHING) {
				pull(list);
				pulled[0] = true;
			}
			return rowOf(list, PEER) >= 0;
		});
		// A fetch still running would bring the conversation back after the delete.
		settle();
		// Both of the peer's messages arrive unread, counted in the badge with the welcome message.
		assertEquals(2, ((UploadRecord) list.getItemAtPosition(rowOf(list, PEER))).unreadCount);
		assertEquals("3", badge(main));

		list.performItemClick(null, rowOf(list, PEER), 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(PEER, ((ContactInfo) chat.getSerializableExtra("user")).mobile);

		// The long click opens a menu dialog, where entry 1 leads to a confirmation whose positive
		// button deletes the conversation.
		list.getOnItemLongClickListener().onItemLongClick(list, null, rowOf(list, PEER), 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.common_listview);
		menu.performItemClick(null, 1, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		await("the conversation deleted", () -> rowOf(list, PEER) < 0);
	}

	@Test
	public void searchFindsMessagesAndContactsAndNoHitShowsNone() throws Exception {
		peerAndStrangerInPhoneBook();
		server.send(PEER, PW, "lunch at noon", ME);
		MainActivity main = startMain().get();
		ListView list = main.findViewById(R.id.message_listview);
		// The peer's row comes with the login's fetch; the list is done refreshing after it.
		await("the conversation", () -> rowOf(list, PEER) >= 0 && ((PullToRefreshListView) list).getState() != REFRESHING);
		settle();
		// The search field sits in the action bar's search bar.
		EditText search = main.actionBar.getSearchBar().findViewById(R.id.edit_search);
		// A list reload while searching shows everything again; the text is then typed again.
		await("no hits", () -> retype(search, "nothing like it", rows(list) == 0));
		await("the hit", () -> retype(search, "lunch", rows(list) == 1 && rowOf(list, PEER) >= 0));

		main.contactsTab.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView contacts = main.findViewById(R.id.contact_listview);
		// type 1 marks a contact that the account check found on the server.
		await("the contacts with their accounts", () -> contactRow(contacts, "Peer") >= 0
				&& ((ContactInfo) contacts.getItemAtPosition(contactRow(contacts, "Peer"))).type == 1);
		// The account check's result reaches the list through the main looper just after.
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// Tag 109 opens the action bar's search, here over the contacts list.
		main.actionBar.findViewWithTag(109).performClick();
		await("the contact hit", () -> retype(search, "Stran", rows(contacts) == 1 && contactRow(contacts, "Stranger") >= 0));
	}

	/** Types text into the search field again unless shown already holds. */
	private static boolean retype(EditText search, String text, boolean shown) {
		if (!shown)
			search.setText(text);
		return shown;
	}

	/** The list position of the contact named name, or -1. */
	private static int contactRow(ListView list, String name) {
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			if (name.equals(((ContactInfo) list.getItemAtPosition(i)).name))
				return i;
		}
		return -1;
	}

	@Test
	public void contactsTabMergesAccountsTogglesFriendsAndOpensChat() throws Exception {
		peerAndStrangerInPhoneBook();
		// A number with spaces and no international code.
		FakeContactsProvider.add(3, "Local", "139 0000 0005");
		MainActivity main = startMain().get();
		// The login's tasks done, no reload of theirs overlaps the tab's own load and account check.
		settle();
		main.contactsTab.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView list = main.findViewById(R.id.contact_listview);
		await("the peer marked as a MiChat user", () -> contactRow(list, "Peer") >= 0
				&& ((ContactInfo) list.getItemAtPosition(contactRow(list, "Peer"))).type == 1);
		int all = rows(list);
		assertTrue(contactRow(list, "Stranger") >= 0);
		assertEquals(String.format(main.getString(R.string.app_title_note), all), titleOf(main));

		// A number without its international code gets one from the code picker, and loses it again.
		list.getOnItemLongClickListener().onItemLongClick(list, null, contactRow(list, "Local"), 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.common_listview);
		menu.performItemClick(null, menu.getCount() - 1, 0);
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		SelectCellNumberCodeActivity codes = Robolectric.buildActivity(SelectCellNumberCodeActivity.class, picker).setup().get();
		// The picker's ok returns the formatted number, which receiveResult hands back to the main
		// screen.
		codes.findViewById(R.id.ok_layout).performClick();
		shadowOf(main).receiveResult(picker, android.app.Activity.RESULT_OK, shadowOf(codes).getResultIntent());
		// The 0086- prefix is put in front of the number as written, spaces kept.
		assertEquals("0086-139 0000 0005", ((ContactInfo) list.getItemAtPosition(contactRow(list, "Local"))).mobile);
		assertEquals("0086-139 0000 0005", DataGateway.getFormatMobile("139 0000 0005"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, contactRow(list, "Local"), 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_listview)).performItemClick(null, 0, 0);
		assertEquals("", ((ContactInfo) list.getItemAtPosition(contactRow(list, "Local"))).mobile);

		// The header button switches the contacts list to friends only.
		main.headerButton.performClick();
		// Tasks of an earlier test may still write to the store: a pull reloads the list then.
		await("friends only", () -> {
			boolean shown = main.contactsFragment.isFriendsOnly() && contactRow(list, "Stranger") < 0 && contactRow(list, "Peer") >= 0;
			// A pull starts only when the list isn't refreshing, so repeated polls don't stack
			// refreshes.
			if (!shown && ((PullToRefreshListView) list).getState() != REFRESHING)
				pull(list);
			return shown;
		});
		// The title shows the friends count in app_title_friend's format.
		await("count in the title", () -> String.format(main.getString(R.string.app_title_friend), rows(list)).equals(titleOf(main)));

		list.performItemClick(null, contactRow(list, "Peer"), 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(PEER, ((ContactInfo) chat.getSerializableExtra("user")).mobile);
	}

	private static String titleOf(MainActivity main) {
		return ((TextView) main.actionBar.findViewById(R.id.actionbar_tv_title)).getText().toString();
	}

	private static String started(MainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void meDrawerOpensItsScreensAndChecksVersion() throws Exception {
		MainActivity main = startMain().get();
		main.openDrawer();
		android.widget.CheckBox agree = main.meView.findViewById(R.id.agreement_cb);
		agree.setChecked(false);
		// Tag 302 opens the password change only while the agreement box is ticked; unticked, it
		// toasts the agree hint and starts nothing.
		main.meView.findViewWithTag(302).performClick();
		assertEquals(main.getString(R.string.hint_regis_agree), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		agree.setChecked(true);
		main.meView.findViewWithTag(302).performClick();
		assertEquals(ModifyPasswordActivity.class.getName(), started(main));
		assertEquals(main.getString(R.string.modify_pw), ((TextView) main.meView.findViewWithTag(415)).getText().toString());
		main.meView.findViewWithTag(415).performClick();
		assertEquals(ModifyPasswordActivity.class.getName(), started(main));
		// Tags 326, 402 and 449 open the about screen, the agreement and the code picker, and 458
		// runs the version check.
		main.meView.findViewWithTag(326).performClick();
		assertEquals(AboutActivity.class.getName(), started(main));
		main.meView.findViewWithTag(402).performClick();
		assertEquals(AgreeActivity.class.getName(), started(main));
		main.meView.findViewWithTag(449).performClick();
		assertEquals(SelectCellNumberCodeActivity.class.getName(), started(main));
		main.meView.findViewWithTag(458).performClick();
		await("no update", () -> main.getString(R.string.version_noupdate).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void photoPickedFromTheGalleryIsSet() throws Exception {
		MainActivity main = startMain().get();
		// A bare View tagged 463 stands in for the tapped item, since the listener is given only
		// this view.
		View photo = new View(main);
		photo.setTag(463);
		main.tabClickListener.onClick(photo);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The gallery writes the cropped picture where the picker asked and returns the picked file.
		FileOutputStream crop = new FileOutputStream(FileHelper.resolveFile(StoragePaths.faceImageFile));
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, crop);
		crop.close();
		// Request code 1 with a file URI as the picked picture.
		main.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/picked.png")));
		assertEquals(main.getString(R.string.set), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactsTipShowsOnFirstVisitOnly() throws Exception {
		// Sets the first-visit flag so that opening the contacts tab shows the tip.
		new UserPrefs(RuntimeEnvironment.getApplication()).setFirstContacts(true);
		MainActivity main = startMain().get();
		main.contactsTab.performClick();
		Intent tip = shadowOf(main).getNextStartedActivity();
		assertEquals(TipContatctsActivity.class.getName(), tip.getComponent().getClassName());
		TipContatctsActivity tipScreen = Robolectric.buildActivity(TipContatctsActivity.class, tip).setup().get();
		tipScreen.findViewById(R.id.tip_layout).performClick();
		assertTrue(tipScreen.isFinishing());
		assertFalse(new UserPrefs(main).isFirstContacts());
	}

	@Test
	public void pushedMessageRefreshesListAndNotificationOpensMessages() throws Exception {
		ActivityController<MainActivity> controller = startMain();
		MainActivity main = controller.get();
		ListView list = main.findViewById(R.id.message_listview);
		// Config entry 4's count must equal this server's push port, so the push service connects
		// to this test's server.
		await("logged in with this server's push port", () -> DataGateway.getCurrentUserProfile().loginCount != 0
				&& DataGateway.getConfigEntry(4).getCount() == server.server.getPushPort());
		// A fetch of the login's still running would take the message before the push does.
		settle();
		// startCommand(0, 1) delivers flags 0 and start id 1.
		ServiceController<MiChatPushService> push = Robolectric.buildService(MiChatPushService.class).create().startCommand(0, 1);
		// Leaving the message tab first means the notification's intent must bring it back.
		main.contactsTab.performClick();
		String before = badge(main);
		server.send(PEER, PW, "pushed", ME);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		await("the pushed message", () -> rowOf(list, PEER) >= 0 && !before.equals(badge(main))
				&& !shadowOf(nm).getAllNotifications().isEmpty());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		push.destroy();
		// The notification's saved intent goes to the running MainActivity as a new intent.
		controller.newIntent(shadowOf(n.contentIntent).getSavedIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.tab_item_message).isSelected());
		assertTrue(main.messageFragment.isVisible());
	}

	@Test
	public void backClosesDrawerThenSearchThenExitsStoppingPush() throws Exception {
		MainActivity main = startMain().get();
		SlidingDrawer drawer = main.findViewById(R.id.mslidingdrawer);
		drawer.open();
		main.onBackPressed();
		await("drawer closed", () -> !drawer.isOpened());
		main.actionBar.findViewWithTag(109).performClick();
		assertTrue(main.actionBar.isSearchVisible());
		main.onBackPressed();
		assertFalse(main.actionBar.isSearchVisible());
		main.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog logout = (AlertDialog) ShadowDialog.getLatestDialog();
		// Unticking "keep receiving messages" makes the exit stop the push service too.
		ListView options = logout.findViewById(R.id.common_listview);
		// Row 0 of the option list holds the keep-receiving checkbox, reached through the
		// adapter's getView.
		CheckBox keep = options.getAdapter().getView(0, null, options).findViewById(R.id.clean_cb);
		keep.setChecked(false);
		try {
			logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
		} finally {
			// Restored even if the click throws, since this process-wide static would otherwise
			// carry into later tests.
			MichatApplication.receiveLogoutMsg = true;
		}
		assertTrue(main.isFinishing());
		// The exit must stop MiChatPushService, seen as the next stopped service.
		assertEquals(MiChatPushService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
