/*
 * Stand-in for a crash/analytics SDK's start hook under the shrunk name "d" (MichatApplication
 * calls a(Application) when not in debug mode). It does nothing.
 */
package com.a.a;

import android.app.Application;

public class d {
	public static void a(Application application) {
	}
}
