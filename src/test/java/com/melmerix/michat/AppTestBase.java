/*
 * Each test gets fresh database statics and a LoopbackServer with ME and PEER accounts; afterwards
 * the server stops, lingering app tasks get up to 10 s to end, and the statics are dropped again.
 * settle and await both drive Robolectric's main looper while real threads run: settle waits for
 * app task threads, found by their stack frames, to end and for their posts to run, repeating when
 * a post starts a new task, and await polls a condition.
 */
package com.melmerix.michat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.manager.task.constant.TaskExtras;
import com.melmerix.michat.activity.MainActivity;
import com.melmerix.michat.app.MichatApplication;

import com.melmerix.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the server stand-in with two accounts, and the main screen started the way the app
 * starts it after a registration ("suer" with the password), logged in as the first.
 */
public abstract class AppTestBase {
	/**
	 * The servers' accounts are keyed by these numbers; PW serves every account the tests create.
	 */
	protected static final String ME = "0086-13800000001", PEER = "0086-13800000002", PW = "secret1";
	/** The peer's number as the phone book holds it. */
	protected static final String PEER_PHONE = "+86 138 0000 0002", STRANGER_PHONE = "+86 139 0000 0009", STRANGER = "0086-13900000009";
	protected LoopbackServer server;

	@Before
	public void startServer() throws Exception {
		dropStores();
		// activityStack is a static list too, cleared so screens from an earlier test are not
		// counted.
		MichatApplication.activityStack.clear();
		// The alert sound's media player needs a length to play under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		server = new LoopbackServer();
		server.account(ME, PW);
		server.account(PEER, PW);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// Tasks still running meet the stopped server and end; left running, they would write this
		// test's configuration into the next test's stores.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && appTaskRunning())
			Thread.sleep(20);
		dropStores();
	}

	private static boolean appTaskRunning() {
		return Thread.getAllStackTraces().entrySet().stream().anyMatch(
				e -> e.getKey() != Thread.currentThread() && runsAppTask(e.getValue()));
	}

	/**
	 * Waits until the app's task threads and screen tasks have ended and the results they post to
	 * the main looper are shown, so that none of them lands after the test's next step.
	 */
	public static void settle() {
		do
			await("the app's background tasks", () -> !appTaskRunning());
		while (!idleQuietly());
	}

	/** Runs the main looper's posts due within a second; true if no task started meanwhile. */
	private static boolean idleQuietly() {
		// idleFor advances the looper's clock a second, so posts delayed up to that long also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return !appTaskRunning();
	}

	/** A task thread or a background task of a screen (not the push thread, not the server). */
	private static boolean runsAppTask(StackTraceElement[] stack) {
		boolean app = false;
		for (StackTraceElement f : stack) {
			// A push thread or server frame anywhere in the stack rules the thread out, even if
			// app frames also appear.
			if (f.getClassName().startsWith("com.melmerix.michat.service.PushThread") || f.getClassName().startsWith("com.melmerix.michat.server."))
				return false;
			app |= f.getClassName().startsWith("com.manager.task.handle.TaskHandler") || f.getClassName().startsWith("com.melmerix.michat.fragment.");
		}
		return app;
	}

	/**
	 * The app keeps its databases in statics that outlive a test: they are dropped before and after
	 * each, so every test's app opens its own files and asks its own server for its configuration.
	 */
	private static void dropStores() throws Exception {
		for (String[] f : new String[][] { { "com.melmerix.michat.db.MichatDatabase", "instance" },
				{ "com.melmerix.michat.app.MichatApplication", "dbHelper" } }) {
			Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			// Each helper is closed before its static is nulled, so its database is not left open.
			if (field.get(null) != null)
				((SQLiteOpenHelper) field.get(null)).close();
			field.set(null, null);
		}
		// The HTTP client's session store would keep writing to an earlier test's preferences.
		Field sessions = Class.forName("com.melmerix.d.http.HttpPoster").getDeclaredField("sessionStore");
		sessions.setAccessible(true);
		sessions.set(null, null);
	}

	/** The phone book holds the peer and a stranger; the contacts tab's first-visit tip is seen. */
	protected static void peerAndStrangerInPhoneBook() {
		// The rows are static and outlive tests, so they are cleared before adding.
		FakeContactsProvider.reset();
		FakeContactsProvider.add(1, "Peer", PEER_PHONE);
		FakeContactsProvider.add(2, "Stranger", STRANGER_PHONE);
		Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
		new UserPrefs(RuntimeEnvironment.getApplication()).setFirstContacts(false);
	}

	protected ActivityController<MainActivity> startMain() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("suer", ME);
		intent.putExtra(TaskExtras.EXTRA_PASSWORD, PW);
		// setup runs create, start and resume; the login continues on background tasks, which
		// callers await.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Runs the main looper (and its delayed posts) until cond holds, at most 30 s. */
	public static void await(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		// The condition is tested first, so one that already holds returns without running the
		// looper.
		while (!cond.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// Each pass moves the looper's clock 100 ms, so app timers fire during a wait, and the
			// real 20 ms sleep gives background threads time to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
