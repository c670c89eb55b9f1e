/*
 * Callback that receives a loaded bitmap together with an integer type.
 */
package com.melmerix.michat.dialog;

import android.graphics.Bitmap;

public interface BitmapCallback {
	void onBitmapLoaded(Bitmap bmp, int type);
}
