/*
 * Bounds the ImageCache memory cache by the byte size of its bitmaps, and writes every bitmap that
 * leaves it to the cache directory under its key, where ImageCache.loadBitmap looks for it later.
 */
package com.melmerix.d.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.melmerix.util.AbstractFileUtils;

class BitmapLruCache extends LruCache<String, Bitmap> {
	final ImageCache owner;

	BitmapLruCache(ImageCache imageCache, int maxSize) {
		super(maxSize);
		owner = imageCache;
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldBitmap, Bitmap newBitmap) {
		saveEvictedBitmap(evicted, key, oldBitmap, newBitmap);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmapSize(key, bitmap);
	}

	/**
	 * Count of the given Bitmap
	 * 
	 * @return Byte-based total size of the given bitmap,
	 *         bitmap.getRowBytes() * bitmap.getHeight(), or 0 if it is null or recycled
	 */
	protected int bitmapSize(String key, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return 0;
		}
		else {
			// A 100×50 ARGB_8888 bitmap has 400 row bytes, so it uses 20000 bytes of the byte
			// budget ImageCache passes to the constructor.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}

	/**
	 * Save the removed bitmap into the cache directory.
	 */
	protected void saveEvictedBitmap(boolean evicted, String key, Bitmap oldBitmap, Bitmap newBitmap) {
		// Runs on every removal, whether the entry was evicted, replaced by put or removed, and
		// writes oldBitmap before the base callback runs.
		String imagePath = ImageCache.cacheDirectory + key;
		AbstractFileUtils.writeBitmap(ImageCache.appContext, imagePath, oldBitmap, 100);
		super.entryRemoved(evicted, key, oldBitmap, newBitmap);
	}
}
