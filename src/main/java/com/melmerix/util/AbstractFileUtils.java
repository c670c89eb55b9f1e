/*
 * Static helpers over java.io files: resolving paths, deleting, testing, copying, MD5 checksums,
 * type checks by extension, size labels and opening a file in another app. Writes go through
 * resolveFile, so a target in a missing directory still opens. Read failures mostly turn into
 * empty or false results, except where a method declares IOException.
 */
package com.melmerix.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.melmerix.michat.R;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.util.mime.MimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Static file helpers: paths to files, copies, checksums, sizes, types and logs.
 */
public abstract class AbstractFileUtils {
	/**
	 * Extensions are held lower-case without the dot, matching what extension returns.
	 */
	private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> AUDIO_TYPES = Arrays.asList("amr", "mp3", "wav", "aac", "m4a", "ogg");
	private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov");

	/** The file at path, its parent directories made; the file itself is not created. */
	public static File resolveFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return file;
	}

	public static File resolveFile(File dir, String name) {
		return resolveFile(new File(dir, name).getPath());
	}

	/** Deletes any file at path (a fresh target for a camera shot) and returns it. */
	public static File deleteCacheFile(String path) {
		File file = resolveFile(path);
		if (file.exists()) {
			file.delete();
		}
		return file;
	}

	public static boolean deleteFile(File file) {
		// False for null, for a missing file and for a delete the system refuses.
		return file != null && file.exists() && file.delete();
	}

	public static boolean deleteFile(String path) {
		return !TextUtils.isEmpty(path) && deleteFile(new File(path));
	}

	public static boolean fileExists(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	public static boolean isLocalFile(String path) {
		return fileExists(path) && new File(path).isFile();
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getDownloadDir() {
		return StoragePaths.appsDir;
	}

	/** The entries of dir, or null when it can't be listed. */
	public static ArrayList<File> listFiles(File dir) {
		// File.listFiles gives null when dir is not a directory or can't be read. Copying into an
		// ArrayList lets callers sort or remove entries.
		File[] files = dir.listFiles();
		if (files == null) {
			return null;
		}
		return new ArrayList<File>(Arrays.asList(files));
	}

	/** "_" and the current time in ms, then the name's extension: "a.jpg" gives "_1700000000000.jpg". */
	public static String buildUniqueSuffix(String fileName) {
		String ext = "";
		if (fileName != null) {
			// Only the last extension is kept: "a.tar.gz" gives ".gz". A name with no dot gets no
			// extension.
			int dot = fileName.lastIndexOf('.');
			if (dot >= 0) {
				ext = fileName.substring(dot);
			}
		}
		return "_" + System.currentTimeMillis() + ext;
	}

	private static String extension(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		// Lower-cased with Locale.US, so "PHOTO.JPG" matches "jpg" whatever the device language.
		// "a." gives "", which no list holds.
		return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
	}

	public static boolean isImageFile(String fileName) {
		return IMAGE_TYPES.contains(extension(fileName));
	}

	public static boolean isAudioFile(String fileName) {
		return AUDIO_TYPES.contains(extension(fileName));
	}

	public static int getFileIconRes(String fileName) {
		// Image is checked before audio, and audio before video. Anything unknown, including no
		// extension, gets the document icon.
		if (isImageFile(fileName)) {
			return R.drawable.file_type_image;
		} else if (isAudioFile(fileName)) {
			return R.drawable.file_type_audio;
		} else if (VIDEO_TYPES.contains(extension(fileName))) {
			return R.drawable.file_type_video;
		}
		return R.drawable.file_type_doc;
	}

	/** The file's MD5 as 32 lower-case hex digits; "" when it can't be read. */
	public static String computeChecksum(File file) {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// Reads 8 KB at a time, so a large file is never held in memory. A missing file throws
			// FileNotFoundException, an IOException, and gives "".
			while ((n = in.read(buffer)) != -1) {
				md.update(buffer, 0, n);
			}
			return StringHelper.toHex(md.digest());
		} catch (IOException e) {
			return "";
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is rethrown unchecked rather than
			// reported as an unreadable file.
			throw new IllegalStateException(e);
		} finally {
			close(in);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			// Close errors are dropped so that they never replace a result or an exception already
			// on its way.
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	private static void copy(InputStream in, File dst) throws IOException {
		// FileOutputStream without append truncates an existing dst, so a copy always replaces the
		// target.
		OutputStream out = new FileOutputStream(resolveFile(dst.getPath()));
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Both streams are closed here, so callers hand over in and must not use it after.
			close(out);
			close(in);
		}
	}

	public static void copyFileTo(File src, File dst) throws IOException {
		// If src can't be opened, the FileNotFoundException is thrown before any target is made.
		copy(new FileInputStream(src), dst);
	}

	/** Copies a raw resource to path. */
	public static void copyToCache(Context context, int rawRes, String path) throws IOException {
		copy(context.getResources().openRawResource(rawRes), new File(path));
	}

	/**
	 * Copies an image down-sampled to about width x height; a file that doesn't decode as an
	 * image is copied as it is.
	 */
	public static void copyImage(Context context, String src, String dst, int width, int height) {
		// fetchBitmap gives null for anything that doesn't decode, which sends non-images down the
		// plain-copy branch.
		Bitmap bitmap = BaseComponent.fetchBitmap(src, width, height);
		try {
			if (bitmap == null) {
				copyFileTo(new File(src), new File(dst));
			} else {
				writeBitmap(context, dst, bitmap, 100);
			}
		} catch (IOException e) {
			Logger.error("FileHelper", "copy failed: " + src, e);
		}
	}

	/** Writes the bitmap to path, PNG for a .png name, else JPEG at the given quality. */
	public static boolean writeBitmap(Context context, String path, Bitmap bitmap, int quality) {
		if (bitmap == null || TextUtils.isEmpty(path)) {
			return false;
		}
		// Only a .png name, in any case, gets PNG, which ignores quality. Every other name,
		// including .webp or none, is written as JPEG.
		Bitmap.CompressFormat format = "png".equals(extension(path)) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		OutputStream out = null;
		try {
			out = new FileOutputStream(resolveFile(path));
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	/** Appends the text and a line break to the file, making it when missing. */
	public static void appendLog(String path, String text) {
		FileWriter writer = null;
		try {
			// With append set to true, new text goes at the end, in the platform default charset.
			writer = new FileWriter(resolveFile(path), true);
			writer.write(text + "\n");
		} catch (IOException e) {
			Logger.error("FileHelper", "log write failed: " + path, e);
		} finally {
			close(writer);
		}
	}

	public static String formatSize(long size) {
		// Units step by 1024 with one decimal. 1536 gives "1.5KB", while 1048575 is still under 1
		// MB and rounds to "1024.0KB". A negative size falls into the bytes branch.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", size / 1024.0);
		} else if (size < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
	}

	public static String formatFileSize(File file) {
		// File.length is 0 for a missing file, so it shows as "0B".
		return formatSize(file.length());
	}

	/**
	 * Opens the file with an app that views its type: 0 when one was started, -1 when none can,
	 * -2 when the file is missing.
	 */
	public static int openFile(Context context, File file) {
		if (file == null || !file.isFile()) {
			return -2;
		}
		String type = MimeUtils.getMimeType(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		// NEW_TASK is needed when context is not an Activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return -1;
		}
		return 0;
	}
}
