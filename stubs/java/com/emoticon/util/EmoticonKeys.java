/*
 * Stand-in for the emoji keyboard library (com.emoticon), which can't be had: the keys a grid cell
 * is drawn from, and the context whose resources hold a cell's drawable.
 */
package com.emoticon.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class EmoticonKeys {
	public static final String KEY_RES_ID = com.emoticon.config.EmoticonKeys.RES_ID;
	public static final String KEY_PACKAGE = "package";

	/**
	 * The given context when pkg is null or is its own package, else that package's context.
	 */
	public static Context getPackageContext(Context context, String pkg) {
		if (pkg == null || pkg.equals(context.getPackageName())) {
			return context;
		}
		try {
			return context.createPackageContext(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return context;
		}
	}
}
