/*
 * Maps a file name's last extension to a MIME type through Android's MimeTypeMap.
 */
package com.melmerix.util.mime;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class MimeUtils {

	/**
	 * The MIME type for the file's extension, or null when the extension is unknown.
	 */
	public static String getMimeType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		// Locale.US keeps lower-casing the same on every device locale, so PNG looks up png.
		String ext = name.substring(dot + 1).toLowerCase(Locale.US);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	}
}
