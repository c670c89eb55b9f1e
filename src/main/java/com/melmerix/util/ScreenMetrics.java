/*
 * Caches screen density values from the application context at class load; only the DPI has a
 * getter.
 */
package com.melmerix.util;

import com.melmerix.michat.app.MichatApplication;

public class ScreenMetrics {
	final static float DENSITY_DPI = MichatApplication.getAppContext().getResources().getDisplayMetrics().densityDpi;
	final static float DENSITY = MichatApplication.getAppContext().getResources().getDisplayMetrics().density;
	public static float getDensityDpi(){
		return DENSITY_DPI;
	}
}
