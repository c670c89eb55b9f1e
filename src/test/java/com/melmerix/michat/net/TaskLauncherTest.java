package com.melmerix.michat.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.manager.task.core.TaskCallback;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;
import com.melmerix.d.session.DeviceInfo;
import com.melmerix.michat.AppTestBase;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.UploadTask;
import com.melmerix.michat.chat.task.FetchMessagesTask;
import com.melmerix.michat.chat.task.SyncTask;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.request.RequestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tasks started through TaskLauncher against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskLauncherTest extends AppTestBase {
	/**
	 * These fields are written by the callback or the worker and read by await and the asserts on
	 * the test thread.
	 */
	private Thread worker, receiver;
	private int type;
	private TaskResult result;

	private final TaskCallback callback = new TaskCallback() {
		public void onTaskResult(int taskType, TaskResult r) {
			receiver = Thread.currentThread();
			type = taskType;
			result = r;
		}
	};

	@Test
	public void configTaskRunsOffMainThreadAndAnswersTheStarterOnIt() {
		// The anonymous SyncTask records the thread it runs on and then does the normal work.
		TaskLauncher.execute(callback, new SyncTask() {
			public TaskResult execute(TaskHandle handle) {
				worker = Thread.currentThread();
				return super.execute(handle);
			}
		});
		await("config result", () -> result != null);
		assertEquals(1007, type);
		assertEquals(0, result.getCode());
		// The callback must run on the main looper's thread, and the task on a different one.
		assertSame(Looper.getMainLooper().getThread(), receiver);
		assertNotSame(receiver, worker);
		// the config reply points every other call at the same server
		assertEquals(server.server.getBaseUrl(), DataGateway.getConfigValue(6));
	}

	@Test
	public void lostSessionIsLoggedInAgainAndTheTaskRunOnceMore() {
		RequestApi.login(callback, ME, PW);
		await("login", () -> result != null);
		assertEquals(1008, type);
		assertEquals(0, result.getCode());

		// Blanking the stored session id leaves the fetch without a session. The expected code 0
		// rests on the launcher logging in again and running the fetch once more.
		new DeviceInfo(RuntimeEnvironment.getApplication()).setSessionId("");
		result = null;
		RequestApi.fetchMessages(callback);
		await("recent chats", () -> result != null);
		assertEquals(1012, type);
		assertEquals(0, result.getCode());
	}

	@Test
	public void pushStartedTaskIsQueuedWhileOfflineAndDroppedOnceDone() {
		RequestApi.login(callback, ME, PW);
		await("login", () -> result != null);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The same push, with message id 7, is passed on both runs; its id is what shows up in the
		// stored TCP messages.
		UploadTask push = new UploadTask();
		push.messageId = 7;
		push.type = 20;
		ChatMessage from = new ChatMessage();
		from.senderUserId = "peer";
		from.status = 10;

		// With no active network, the fetch ends with -10003 and the push is kept. After the
		// network is restored, the same call returns 0 and the stored list is empty again.
		shadowOf(cm).setActiveNetworkInfo(null);
		result = null;
		TaskLauncher.executeFor(callback, new FetchMessagesTask(from), push);
		await("offline fetch", () -> result != null);
		assertEquals(-10003, result.getCode());
		assertEquals(7, MichatApplication.getDbHelper().getTcpMessages().get(0).messageId);

		shadowOf(cm).setActiveNetworkInfo(network);
		result = null;
		TaskLauncher.executeFor(callback, new FetchMessagesTask(from), push);
		await("fetch", () -> result != null);
		assertEquals(0, result.getCode());
		assertTrue(MichatApplication.getDbHelper().getTcpMessages().isEmpty());
	}
}
