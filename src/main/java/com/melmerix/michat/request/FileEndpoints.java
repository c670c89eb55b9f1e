/*
 * Holds the relative paths that the upload and download tasks return from getPath.
 */
package com.melmerix.michat.request;

public final class FileEndpoints {
	public static String uploadPath = "upload.mi";
	public static String downloadPath = "download.mi";
}
