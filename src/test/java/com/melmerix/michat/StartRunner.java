/*
 * Starts a MichatServer, points the app at it, and launches under Robolectric whatever activity
 * the package's launch intent names. It prints the visible text and image views of that activity's
 * window twice: once right after setup, and again after the main looper runs one second of posted
 * work. It asserts nothing, so it fails only on an exception. The server is stopped at the end
 * only when no earlier step throws.
 */
package com.melmerix.michat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.server.MichatServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start (README): the server stand-in on loopback, then the host's part under
 * Robolectric: the app, its launcher screen, and what that screen shows. Run by name only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

	@Test
	public void start() throws Exception {
		MichatServer server = new MichatServer();
		server.start(0, 0);
		System.out.println("server stand-in: " + server.getBaseUrl());
		MichatApplication.serverUrl = server.getBaseUrl();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println("launcher " + screen.getSimpleName() + ":");
		print(activity.getWindow().getDecorView(), "  ");
		// idleFor advances Robolectric's paused main-looper clock, running tasks posted with a
		// delay of up to one second.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		System.out.println("after its delay:");
		print(activity.getWindow().getDecorView(), "  ");
		server.stop();
	}

	/**
	 * Walks the view tree depth first and skips an invisible or gone view together with all its
	 * children. It prints TextViews with non-empty text and views whose class is exactly
	 * ImageView; subclasses don't match the simple name. Everything prints at the same indent,
	 * since indent is passed on unchanged.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view.getClass().getSimpleName().equals("ImageView")) {
			System.out.println(indent + "ImageView");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
