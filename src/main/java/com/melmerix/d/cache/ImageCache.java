package com.melmerix.d.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.melmerix.util.BaseComponent;

import java.io.File;

public class ImageCache {
	static Context appContext;
	static String cacheDirectory = "";
	private LruCache<String, Bitmap> memoryCache;

	public ImageCache(Context context, String directory) {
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
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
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

					if (i < files.length) {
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

	public void clear() {
		memoryCache = null;
	}
}
