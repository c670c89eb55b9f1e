/*
 * Stateless bitmap and Uri helpers built on BitmapFactory, Matrix, ExifInterface and the content
 * resolver. fetchBitmap reads the bounds first, then decodes once at a chosen sample size. The
 * other helpers each take one bitmap or Uri and return a new result or null.
 */
package com.melmerix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: decoding down-sampled, scaling, turning upright, and local paths of Uris.
 */
public class BaseComponent {

	/**
	 * Decodes the image at a local path, down-sampled by a power of two while it stays at least
	 * width x height; null when it doesn't decode.
	 */
	public static Bitmap fetchBitmap(String path, int width, int height) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels. For a
		// non-image they stay at 0 or below.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample while the next step still covers width x height. 4000x3000 for
		// 1000x750 steps to 2, then 4, giving 1000x750, and stops before 8. A width or height of 0
		// or less keeps the full size.
		while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		// New options, so inJustDecodeBounds is off for the real decode.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Bitmap decodeBitmap(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// Decodes at full size with no sampling. Any failure, including a Uri that can't be
			// opened, gives null.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		if (bitmap == null) {
			return null;
		}
		// Each side is kept at least 1 pixel. A 3x3 bitmap at scale 0.1 gives 1x1 rather than 0x0,
		// which createScaledBitmap rejects.
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** Turns the bitmap as the EXIF orientation of the file at path says. */
	public static Bitmap correctOrientation(String path, Bitmap bitmap) {
		if (bitmap == null || TextUtils.isEmpty(path)) {
			return bitmap;
		}
		int degrees = 0;
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations are handled. Mirrored and undefined orientations leave
			// the bitmap as it is.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degrees = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degrees = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degrees = 270;
			}
		} catch (IOException e) {
			return bitmap;
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// The rotated bitmap is a new one; the one passed in is not recycled here.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	/** The file path behind a file: or media content: Uri, null when it has none. */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			// Only the first row's DATA column is read. Null comes back when the query finds
			// nothing or fails, and the cursor is always closed.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			Logger.error("BaseComponent", "no path for " + uri, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
