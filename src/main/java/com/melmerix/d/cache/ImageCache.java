/*
 * Serves bitmaps from three tiers: a byte-sized in-memory LRU cache, files in a cache directory,
 * and a network fetch or contact photo lookup. loadBitmap is keyed by picture id and checks
 * memory, then the directory, then the network. displayImage is keyed by phone number and falls
 * back to the view's original drawable. Bitmaps pushed out of memory reach the directory through
 * BitmapLruCache, which reads the static context and directory that all instances share.
 */
package com.melmerix.d.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.melmerix.michat.common.StoragePaths;
import com.melmerix.util.BaseComponent;
import com.melmerix.util.ContactUtils;

import java.io.File;
import java.util.WeakHashMap;

public class ImageCache {
	static Context appContext;
	static String cacheDirectory = "";
	private LruCache<String, Bitmap> memoryCache;
	/** The picture each view showed before its first contact photo, shown again when none is found. */
	private final WeakHashMap<ImageView, Drawable> placeholders = new WeakHashMap<ImageView, Drawable>();

	/**
	 * Reuses whatever context an earlier constructor stored; if none was stored it passes null.
	 */
	public ImageCache() {
		this(appContext);
	}

	public ImageCache(Context context) {
		this(context, StoragePaths.thumbDir);
	}

	public ImageCache(Context context, String directory) {
		// Both fields are static, so each new instance overwrites them, and the most recently
		// built instance decides where every cache writes files.
		appContext = context;
		cacheDirectory = directory;
		initMemoryCache();
	}

	private void initMemoryCache() {
		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

		memoryCache = new BitmapLruCache(this, cacheSize);
	}

	public Bitmap loadBitmap(String url, String picId, int width, int height) {
		if (memoryCache == null) {
			// Recreated here after clear(), so the cache starts empty.
			initMemoryCache();
		}
		Bitmap bitmap = null;
		// An empty url returns null without checking memory or disk, even when picId is cached.
		if (!TextUtils.isEmpty(url)) {
			// The path is plain concatenation, so cacheDirectory must end with a separator.
			String imagepath = cacheDirectory + picId;
			bitmap = memoryCache.get(picId);
			if (bitmap == null) {
				File cacheDir = new File(cacheDirectory);
				if (cacheDir.exists()) {
					int i = 0;
					File[] files = cacheDir.listFiles();
					for (i = 0; i < files.length; i++) {
						if (picId.equals(files[i].getName())) {
							break;
						}
					}

					// The scan breaks at the first matching name, so i below files.length means a
					// file was found.
					if (i < files.length) {
						// A disk hit is decoded and returned without being put back into memory.
						return BitmapFactory.decodeFile(imagepath);
					}
				}
				bitmap = BaseComponent.fetchBitmap(url, width, height);
				if (bitmap != null) {
					memoryCache.put(picId, bitmap);
				}
			}
		}
		return bitmap;
	}

	/** Shows the contact photo for the number, cached in memory, or the view's own picture. */
	public void displayImage(String number, ImageView view) {
		// The weak keys mean a recorded drawable does not keep its discarded view alive.
		if (!placeholders.containsKey(view)) {
			placeholders.put(view, view.getDrawable());
		}
		if (memoryCache == null) {
			initMemoryCache();
		}
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(number)) {
			bitmap = memoryCache.get(number);
			if (bitmap == null) {
				bitmap = ContactUtils.getContactPhoto(number);
				if (bitmap != null) {
					memoryCache.put(number, bitmap);
				}
			}
		}
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			view.setImageDrawable(placeholders.get(view));
		}
	}

	public void clear() {
		// Dropping the cache discards its bitmaps without calling entryRemoved, so none of them is
		// written to disk.
		memoryCache = null;
	}
}
