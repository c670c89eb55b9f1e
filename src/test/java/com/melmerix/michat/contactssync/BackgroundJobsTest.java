package com.melmerix.michat.contactssync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.content.SyncResult;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.melmerix.michat.AppTestBase;
import com.melmerix.michat.FakeContactsProvider;
import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.task.AddFriendTask;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.michat.service.GetUserService;
import com.melmerix.michat.service.MiChatPushService;




import com.melmerix.util.CrashHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends AppTestBase {
	/**
	 * THIRD is registered on the server by phoneBook and comes back from syncedNumbers in this
	 * spelling even when the phone book holds it as "+86 138 0000 0003". SUPPORT is the one sync1
	 * value that a sync over an empty phone book still writes.
	 */
	private static final String THIRD = "0086-13800000003", SUPPORT = "1D0942C9-DA22-F707-7473-31E1D277B380";

	/** The phone book of FakeContactsProvider, and the raw contacts and data rows a sync writes. */
	public static class SyncedContacts extends FakeContactsProvider {
		/**
		 * SQLiteDatabase.create(null) gives a database with no file, and onCreate builds it anew
		 * each time setupContentProvider installs the provider, so rows never carry over between
		 * tests.
		 */
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// The tables are named after the first path segment of the ContactsContract URIs, so
			// query, insert and delete can map a URI straight to its table.
			db.execSQL("create table raw_contacts (_id integer primary key, contact_id, account_type, account_name, sync1)");
			db.execSQL("create table data (_id integer primary key, raw_contact_id integer, mimetype, data1, data2, data3, data4, data5)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Phone lookups go to FakeContactsProvider's phone book. Any other URI is answered
			// from the table named by its first segment, so RawContacts.CONTENT_URI reads
			// raw_contacts.
			if (uri.toString().startsWith(Phone.CONTENT_URI.toString()))
				return super.query(uri, projection, selection, args, order);
			return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The returned URI carries the new row id, so a caller can later delete that one row
			// by it.
			return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			List<String> path = uri.getPathSegments();
			// A URI with an id segment, such as raw_contacts/5, deletes that single row and
			// ignores the selection; a bare table URI deletes by selection and args.
			return path.size() > 1 ? db.delete(path.get(0), "_id=" + path.get(1), null) : db.delete(path.get(0), selection, args);
		}
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Returns the sync1 values of raw contacts under the app's account type, ordered by sync1, so
	 * the assertions can compare fixed lists.
	 */
	private static List<String> syncedNumbers() {
		List<String> numbers = new ArrayList<>();
		try (Cursor c = app().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] { "sync1" }, "account_type='com.melmerix.michat'", null, "sync1")) {
			while (c.moveToNext())
				numbers.add(c.getString(0));
		}
		return numbers;
	}

	/**
	 * The steps run in this order: register THIRD with PW on the server, expect AddFriendTask for
	 * ME to return 0, empty the fake phone book, and add each number with ids 1, 2, … and names
	 * "Friend 0", "Friend 1", …. The provider is installed last.
	 */
	private void phoneBook(String... numbers) throws Exception {
		server.account(THIRD, PW);
		assertEquals(0, new AddFriendTask(ME, PW, true).execute(null).getCode());
		FakeContactsProvider.reset();
		for (int i = 0; i < numbers.length; i++)
			FakeContactsProvider.add(i + 1, "Friend " + i, numbers[i]);
		Robolectric.setupContentProvider(SyncedContacts.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void contactLookupStoresUsersSyncsThemAndTellsTheList() throws Exception {
		// Of the two phone-book numbers, only the one belonging to PEER ends up synced. sync1
		// holds PEER rather than PEER_PHONE.
		phoneBook(PEER_PHONE, STRANGER_PHONE);
		Intent intent = new Intent(app(), GetUserService.class).putExtra("regs_flag", false).putExtra("suer", ME);
		Robolectric.buildIntentService(GetUserService.class, intent).handleIntent();
		assertEquals(List.of(PEER), syncedNumbers());
		// Besides the sync, the lookup must broadcast "push_new_friend".
		assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "push_new_friend".equals(i.getAction())));
	}

	@Test
	public void contactsSyncAccountIsAddedAndAnswersWithTheSession() {
		// AccountSetupTask finishes asynchronously, so the test polls until automatic sync is on
		// for the account before it checks AccountManager.
		assertEquals(0, new AddFriendTask(ME, PW, true).execute(null).getCode());
		new AccountSetupTask().execute(ME, PW);
		Account account = new Account(ME, "com.melmerix.michat");
		await("the synced account", () -> ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY));
		AccountManager accounts = AccountManager.get(app());
		assertArrayEquals(new Account[] { account }, accounts.getAccountsByType("com.melmerix.michat"));
		assertNotNull(Robolectric.buildService(AuthenticationService.class).create().get().onBind(null));
		AccountAuthenticator authenticator = new AccountAuthenticator(app());
		// getAuthToken must answer with the current session id, while confirmCredentials given a
		// password other than PW must report false.
		assertEquals(MichatApplication.getSessionId(), authenticator.getAuthToken(null, account, "com.melmerix.michat", null).getString(AccountManager.KEY_AUTHTOKEN));
		Bundle wrong = new Bundle();
		wrong.putString(AccountManager.KEY_PASSWORD, "wrong12");
		assertFalse(authenticator.confirmCredentials(null, account, wrong).getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
	}

	@Test
	public void syncAdapterWritesOneRawContactPerUser() throws Exception {
		// An empty phone book, so the first sync writes SUPPORT alone.
		phoneBook();
		Account account = new Account(ME, "com.melmerix.michat");
		ContactSyncAdapter adapter = new ContactSyncAdapter(app(), true);
		adapter.onPerformSync(account, new Bundle(), ContactsContract.AUTHORITY, null, new SyncResult());
		assertEquals(List.of(SUPPORT), syncedNumbers());
		// New numbers are added straight to the fake phone book after setup, and the third is
		// spelled differently from THIRD to show the lookup still matches it.
		FakeContactsProvider.add(1, "Peer", PEER_PHONE);
		FakeContactsProvider.add(2, "Third", "+86 138 0000 0003");
		Intent intent = new Intent(app(), GetUserService.class).putExtra("regs_flag", true).putExtra("suer", ME);
		Robolectric.buildIntentService(GetUserService.class, intent).handleIntent();
		// Only after the lookup service has run does the second sync add PEER and THIRD. Each of
		// the three raw contacts then has one mime_profile_chat data row.
		adapter.onPerformSync(account, new Bundle(), ContactsContract.AUTHORITY, null, new SyncResult());
		assertEquals(List.of(PEER, THIRD, SUPPORT), syncedNumbers());
		try (Cursor c = app().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { "data5" },
				"mimetype=?", new String[] { app().getString(R.string.mime_profile_chat) }, "data5")) {
			assertEquals(3, c.getCount());
		}
		// A synced contact left with its name row only is written again as itself.
		app().getContentResolver().delete(ContactsContract.Data.CONTENT_URI, "data5=?", new String[] { PEER });
		// The unchanged raw contact list shows the sync rewrote PEER's data row instead of adding
		// a second raw contact for PEER.
		adapter.onPerformSync(account, new Bundle(), ContactsContract.AUTHORITY, null, new SyncResult());
		assertEquals(List.of(PEER, THIRD, SUPPORT), syncedNumbers());
		try (Cursor c = app().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { "data5" },
				"data5=?", new String[] { PEER }, null)) {
			assertEquals(1, c.getCount());
		}
	}

	@Test
	public void networkAndScreenReceiversDrivePushService() {
		Application app = app();
		// A broadcast with EXTRA_NO_CONNECTIVITY set must stop MiChatPushService. A plain
		// connectivity broadcast, and then a screen-on broadcast, must each start it. Idling the
		// main looper delivers each broadcast before the shadow is read, and the getNext calls
		// consume the service records in order.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MiChatPushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MiChatPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MiChatPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void crashLogIsWrittenWithItsToast() throws Exception {
		// External storage is marked mounted so the crash log can be written under
		// StoragePaths.crashDir.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		CrashHandler.getInstance().init(app());
		// Putting the previous default handler back right after init keeps any handler that init
		// set from outliving this test.
		Thread.setDefaultUncaughtExceptionHandler(previous);
		// handleCrash is reached by reflection and called directly instead of crashing a thread.
		// It must return true, leave exactly one log file that contains the exception's class and
		// message, and later show the crash_hint toast, which await polls for.
		Method handleCrash = CrashHandler.class.getDeclaredMethod("handleCrash", Throwable.class);
		handleCrash.setAccessible(true);
		assertTrue((Boolean) handleCrash.invoke(CrashHandler.getInstance(), new IllegalStateException("boom")));
		File[] logs = new File(StoragePaths.crashDir).listFiles();
		assertEquals(1, logs.length);
		assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
		await("the crash toast", () -> app().getString(R.string.crash_hint).equals(ShadowToast.getTextOfLatestToast()));
	}
}
