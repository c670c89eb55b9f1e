/*
 * Receives scanner connection callbacks for a MediaScanner. It reads and clears the scanner's
 * pending fields and disconnects its connection.
 */
package com.melmerix.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient{
	final MediaScanner               owner;
	MediaScannerClient(final MediaScanner owner){
		super();
		this.owner = owner;
	}

	@Override
	public void onMediaScannerConnected() {
		if(null != owner.pendingFile){
			owner.connection.scanFile(owner.pendingFile, owner.pendingMimeType);
		}
		if(null != owner.pendingFiles){
			for(String path : owner.pendingFiles){
				owner.connection.scanFile(path, owner.pendingMimeType);
			}
		}
		// Clearing the fields after dispatch stops a later connect from scanning the same paths
		// again.
		owner.pendingFile = null;
		owner.pendingMimeType = null;
		owner.pendingFiles = null;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Disconnects after the first completed scan it is told of.
		owner.connection.disconnect();
		
	}
}
