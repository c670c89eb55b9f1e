/*
 * Downloads a URL into a local file by splitting it into equal byte blocks, one per
 * DownloadThread. The constructor probes the size and name over HTTP and loads saved per-block
 * progress from DataGateway. download then starts threads for unfinished blocks and loops,
 * restarting any that fail, until all report finished. Worker threads feed back through the
 * synchronized updateProgress and addDownloaded, which keep progressMap and the float total
 * downloaded current.
 */
package com.melmerix.util;

import android.text.TextUtils;

import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.listener.ValueListener;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MultiThreadDownloader {

	private static int		  DEFAULT_THREAD_COUNT	= 3;

	private File			  localFile;

	private URL				  url;

	private int			      blockSize;

	private DownloadThread[]  threads;

	private float				  downloaded	= 0;

	private long			  fileSize			= 0;

	private String			  urlString;

	private String			  fileName			= "";

	private String			  savePath			="";

	private int				  threadCount	= 1;

	private boolean			  cancelled		= false;

	/**
	 * Keys are block indexes 0 to threadCount - 1, and values are the bytes done within that
	 * block.
	 */
	private Map<Integer, Integer>  progressMap = new ConcurrentHashMap<Integer, Integer>();


	/**
	 * 多线程文件下载
	 * 
	 * @param urlString
	 * @param savePath
	 * @param fileName
	 * @param threadCount
	 */
	public MultiThreadDownloader(String urlString, String savePath,
			String fileName, int threadCount) {
		this.urlString = urlString;
		this.savePath = savePath;
		this.fileName = fileName;
		this.threadCount  = threadCount;
		this.initialize();
	}
	/**
	 * 多线程文件下载
	 * @param urlString
	 * @param savePath
	 * @param fileName
	 */
	public MultiThreadDownloader(String urlString,String savePath,String fileName) {
		this(urlString,savePath,fileName,DEFAULT_THREAD_COUNT);
	}

	private void initialize() {
		try {
			url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			fileSize = conn.getContentLength();
			// 取得文件名
			if (TextUtils.isEmpty(this.fileName)) {
				if (TextUtils.isEmpty(this.savePath)) {
					this.savePath = FileHelper.getDownloadDir();
				}
				fileName = this.resolveFileName(conn);
			}
			conn.disconnect();

			if (this.fileSize > 0 && (!TextUtils.isEmpty(this.savePath))) {
				// blockSize rounds up. A 10-byte file on 3 threads gives 4, so blocks start at 0,
				// 4 and 8.
				this.blockSize = (int) (this.fileSize % this.threadCount == 0 ? this.fileSize / this.threadCount : this.fileSize / this.threadCount + 1);
				this.localFile = FileHelper.resolveFile(this.savePath+ this.fileName);
				this.threads = new DownloadThread[this.threadCount];
				
				Map<Integer, Integer> savedMap = DataGateway.getDownloadProgress(this.urlString);
				if (savedMap != null && savedMap.size() > 0) {
					for (Map.Entry<Integer, Integer> entry : savedMap.entrySet()) {
						this.progressMap.put(entry.getKey(), entry.getValue());
				    }
				} else {
				    this.progressMap.clear();
					for (int i = 0; i < this.threadCount; i++) {
						this.progressMap.put(i, 0);
					}
				}
				
				// Saved progress is added to the total only when there is one entry per thread.
				if (this.progressMap.size() == this.threadCount) {
					for (int i = 0; i < this.threadCount; i++) {
						this.downloaded += this.progressMap.get(i);
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开始下载文件
	 * @param listener 监听下载数量的变化,如果不需要了解实时下载的数量,可以设置为null
	 */
	public void download(ValueListener listener) {
		try {
			if (this.downloaded < this.fileSize) {
				// 开启线程进行下载
				for (int i = 0; i < this.threadCount; i++) {
					int startPos = this.blockSize * i;
					int downloadedBytes = this.progressMap.get(i);
					// A block whose saved count reaches blockSize gets a null slot, which the
					// polling loop treats as done.
					if (downloadedBytes < this.blockSize) { // 该线程未完成下载,继续下载
						this.threads[i] = new DownloadThread(this, localFile,
								url, i, startPos, downloadedBytes, this.blockSize);
						this.threads[i].setPriority(7);
						this.threads[i].start();
					} else {
						this.threads[i] = null; // 表明可以当前线程的任务可以已完成
					}
				}

				if (listener != null) {
					listener.onStart();
				}
				boolean notFinished = true; // 下载未完成
				while (notFinished && !this.cancelled) { 
					// 循环判断所有线程是否完成下载
					notFinished = false; 
					for (int i = 0; i < this.threadCount; i++) {
			            int startPos = this.blockSize * i;
			            int downloadedBytes = this.progressMap.get(i);
						if (this.threads[i] == null || this.threads[i].isFinished()) { 
							continue; // 下载完成
						} else {
							notFinished = true; // 如果下载失败,再重新下载
							// A failed thread is replaced using this block's entry in progressMap.
							// That entry still holds the last count the thread reported, so the
							// download resumes from there rather than from the block start.
							if (this.threads[i].getDownloadedBytes() == -1) {
								this.threads[i] = new DownloadThread(this,
										this.localFile, this.url, i, startPos,
										downloadedBytes, this.blockSize);
								this.threads[i].setPriority(7);
								this.threads[i].start();
							}
						}
					}
					if (listener != null) {
						// Each polling pass reports the running total.
						listener.onProgress(this.downloaded);
					}
				}
		        if (listener != null) {
		        	listener.onFinish(true);
		        }
			} else {
				// A content length of 0 or -1 (unknown) reports failure. When saved progress
				// already equals the size, success is reported without starting any threads.
				if (fileSize <= 0) {
					if (listener != null) {
						listener.onFinish(false);
					}
				} else if (this.downloaded == this.fileSize) {
    				if (listener != null) {
    					listener.onFinish(true);
    				}
    			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onFinish(false);
			}
		}
	}

	/**
	 * 获得文件名
	 * @param conn
	 * @return
	 */
	private String resolveFileName(HttpURLConnection conn) {
		String fName = this.urlString.substring(this.urlString
				.lastIndexOf('/') + 1);
		
		// A URL ending in '/' yields an empty name, which is replaced by a random UUID plus
		// ".tmp".
		return (fName == null || "".equals(fName.trim())) ? 
				(UUID.randomUUID() + ".tmp") : fName;
	}

	/**
	 * 获取此文件的大小
	 * 
	 * @return 文件大小(以字节为单位)
	 */
	public long getFileSize() {
		return this.fileSize;
	}

	/**
	 * Both methods are synchronized because every worker thread calls them while download is
	 * polling.
	 */
	protected synchronized void addDownloaded(int downloaded) {
		this.downloaded += downloaded;
	}

	protected synchronized void updateProgress(int index, int progress) {   
		this.progressMap.put(index, progress);
	}
}
