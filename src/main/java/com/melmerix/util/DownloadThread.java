/*
 * Downloads one byte block of a remote file with an HTTP Range request and writes it at the
 * matching offset of a shared local file. After each chunk it reports the block's running count
 * and the chunk size to the MultiThreadDownloader that created it. That owner polls isFinished and
 * getDownloadedBytes to detect completion and failure.
 */
package com.melmerix.util;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

	private int threadIndex = -1;

	private int startOffset = 0;

	private int downloadedBytes = 0;

	private boolean finished = false;

	private boolean stopped = false;

	private File file;

	private URL remoteUrl;

	private int blockLength;

	private MultiThreadDownloader owner;

	public DownloadThread(MultiThreadDownloader owner,

			File file, URL remoteUrl, int threadIndex, int startOffset,

			int downloadedBytes, int blockLength) {
		this.file = file;
		this.remoteUrl = remoteUrl;
		this.blockLength = blockLength;
		this.threadIndex = threadIndex;
		this.downloadedBytes = downloadedBytes;
		this.startOffset = startOffset;
		this.owner = owner;
	}

	@Override
	public void run() {
		// A block that is already fully counted sends no request.
		if (this.downloadedBytes < this.blockLength) { // 未下载完成
			int startPos = this.downloadedBytes + this.startOffset;
			int endPos = this.startOffset + this.blockLength;
			InputStream inputStream = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) remoteUrl
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(1000 * 30);
				// The range end is inclusive. With startOffset 4, blockLength 4 and 1 byte done,
				// this sends bytes=5-7.
				String property = "bytes=" + startPos + "-" + (endPos - 1);
				conn.setRequestProperty("Range", property);
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Accept-Language", "zh-CN");
				conn.setRequestProperty("Referer", this.remoteUrl.toString());
				conn.setRequestProperty("Charset", "UTF-8");
				inputStream = conn.getInputStream();
				if (inputStream != null) {
					RandomAccessFile oSavedFile = new RandomAccessFile(
							this.file, "rwd");
					oSavedFile.seek(startPos);
					byte[] buffer = new byte[1024 * 1];
					int length = 0;
					// The loop stops at end of stream or when stopped is set. Mode "rwd" writes
					// the content to the device synchronously.
					while (!this.stopped && (length = inputStream.read(buffer)) != -1) {
						oSavedFile.write(buffer, 0, length);
						this.downloadedBytes += length;
						owner.updateProgress(this.threadIndex, this.downloadedBytes);
						owner.addDownloaded(length);
					}
					oSavedFile.close();
					inputStream.close();
					this.finished = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The value -1 marks a failure, and the owner polls for it to start a replacement
				// thread.
				this.downloadedBytes = -1;
				this.finished = false;
			}
		}
	}

	public int getDownloadedBytes() {
		return this.downloadedBytes;
	}

	public boolean isFinished() {
		return this.finished;
	}
}
