/*
 * Adds app-level wrappers over AbstractFileUtils. It opens a file and shows a toast on known
 * failure codes, and it saves bitmaps through the application context. It deletes files only
 * inside the app directory, copies to cache, and copies images sized to the design dimensions.
 */
package com.melmerix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.michat.view.MessageToast;

import java.io.File;
import java.io.IOException;

public class FileHelper extends AbstractFileUtils {

	/**
	 * 打开文件时遇到问题
	 * 
	 * @param context
	 * @param file
	 */
	public static void showOpenFailure(Context context, File file) {
		int result = openFile(context, file);

		int resId = 0;
		// Only results -1 and -2 show a message; any other result returns silently.
		switch (result) {
		case -1:
			resId = R.string.no_app;
			break;
		case -2:
			resId = R.string.attach_have_problem;
			break;
		default:
			return;
		}

		MessageToast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		return;
	}

	public static boolean saveBitmapWithQuality(String filename, Bitmap bm, int quality) {
		return writeBitmap(MichatApplication.getAppContext(), filename, bm, quality);
	}

	/**
	 * 保存Bitmap成文件
	 * 
	 * @param filename
	 * @param bm
	 * @return
	 */
	public static boolean saveBitmap(String filename, Bitmap bm) {
		return saveBitmapWithQuality(filename, bm, 100);
	}

	/**
	 * 删除缓存文件
	 * 
	 * @param file
	 */
	public static void deleteCacheFile(File file) {

		String filePath = file.getAbsolutePath();
		if (TextUtils.isEmpty(filePath)) {
			return;
		}

		// Deletes only paths under the app directory.
		if (filePath.startsWith(StoragePaths.appDir)) {
			deleteFile(file);

		} else {
			return;
		}
	}

	public static void saveToCache(int fileType, String fileName) throws IOException {
		copyToCache(MichatApplication.getAppContext(), fileType, fileName);
	}

	public static void copyFile(String srcPath, String desPath) {
		// The design width and height from MichatApplication are passed as the size arguments.
		copyImage(MichatApplication.getAppContext(), srcPath, desPath,
				MichatApplication.designWidth, MichatApplication.designHeight);
	}
}
