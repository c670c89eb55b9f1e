/*
 * Stand-in for an analytics SDK's screen hooks under the shrunk name "f" (BaseActivity calls b on
 * resume and a on pause). They do nothing.
 */
package com.d.a;

import android.app.Activity;

public class f {
	public static void b(Activity activity) {
	}

	public static void a(Activity activity) {
	}
}
