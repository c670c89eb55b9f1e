/*
 * Stores the paths to scan, with one MIME type, and connects. MediaScannerClient scans them once
 * connected and then clears them.
 */
package com.melmerix.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner{
	MediaScannerConnection connection;
	private MediaScannerClient listener;
	
	String pendingFile, pendingMimeType;
	String[] pendingFiles;
	
	public MediaScanner(Context context){
		// Both fields are null on a new instance, so each instance gets its own client and
		// connection.
		if(listener == null){
			listener = new MediaScannerClient(this);
		}
		if(connection == null){
			connection = new MediaScannerConnection(context,listener);
		}
	}
	
	public void scanFile(String path, String mimeType){
		pendingFile = path;
		pendingMimeType = mimeType;
		connection.connect();
	}
	public void scanFiles(String[] paths, String mimeType){
		pendingFiles = paths;
		pendingMimeType = mimeType;
		connection.connect();
	}
	
}
