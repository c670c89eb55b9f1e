/*
 * Describes one chat file attachment and keeps its name, local path, file type, size and checksum
 * consistent with each other. Each constructor fills fileName and localPath and then calls
 * updateFileType and assignPath. assignPath resolves the File, records its length and can
 * recompute the checksum. isChecksumMatch later compares a fresh checksum of the local file with
 * the stored one. Code that calls getLocalFile, refreshChecksum or isChecksumMatch needs
 * assignPath to have run with a non-empty path first.
 */
package com.melmerix.michat.chat;

import android.text.TextUtils;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.util.FileHelper;

import java.io.File;
import java.io.Serializable;

/**
 * Serializable file attachment. fileType is derived from fileName, and localFile, fileLength and
 * fileSize are derived from localPath by assignPath.
 */
public class ChatFile implements Serializable {

	public String fileName = "";

	private String checksum = "";

	// 1: image, 3: audio, 2: anything else
	private int fileType = 2;

	private int flag = 2;
	
	private String localPath = "";

	public String sourcePath = "";

	public String title;

	private int duration = 0;

	private long fileSize = 0;
	
	private File localFile;

	private long fileLength;

	public long lastModified;

	public int status = 0;

	public String owner;

	public ChatFile() {
		super();
	}

	/**
	 * Uses the checksum it is given as it is and computes one from the file only when md5 is
	 * empty. Here fileType comes from fileName, not from the path.
	 */
	public ChatFile(String owner, String fileName, String md5, String localPath) {
		this.checksum = md5;
		if (TextUtils.isEmpty(this.checksum)) {
			assignPath(localPath, true);
		} else {
			assignPath(localPath, false);
		}
		this.fileName = fileName;
		updateFileType();
		this.owner = owner;
	}

	/**
	 * Builds a storage path from the file type. An image named "pic.png" for owner "u1" goes to
	 * imageDir + "u1.png", and other files keep their own name under audioDir or docDir.
	 */
	public ChatFile(String owner, String title, String md5, int flag) {
		super();
		this.flag = flag;
		this.checksum = md5;
		title = lastPathSegment(title);
		this.fileName = title;
		updateFileType();

		if (1 == this.fileType) {
			String postfix = this.fileName.substring(title.lastIndexOf("."));
			this.localPath = StoragePaths.imageDir + owner + postfix;
		} else if (3 == this.fileType) {
			this.localPath = StoragePaths.audioDir + title;
		} else {
			this.localPath = StoragePaths.docDir + title;
		}

		// Append a timestamp when the name is already in use
		if (MichatApplication.getDbHelper().hasAttachFileName(title)) {
			long time = System.currentTimeMillis();
			try {
				String baseName = title.substring(0, title.lastIndexOf("."));
				String surfix = this.localPath.substring(0,
						this.localPath.lastIndexOf("."));
				String extName = this.fileName.substring(title.lastIndexOf(
						"."));
				this.fileName = baseName + time + extName;
				this.localPath = surfix + time + extName;
			} catch (Exception e) {
				this.fileName = title + time;
				this.localPath += time;
			}
		}

		FileHelper.resolveFile(this.localPath);
		if (TextUtils.isEmpty(this.checksum)) {
			assignPath(this.localPath, true);
		} else {
			assignPath(this.localPath, false);
		}
		this.owner = owner;
	}

	/**
	 * The same path becomes both localPath and sourcePath, the checksum is not computed, and
	 * status is set to 2.
	 */
	public ChatFile(int flag, String path) {
		super();
		this.flag = flag;
		assignPath(path, false);
		this.sourcePath = path;
		this.fileName = this.localFile.getName();
		status = 2;
		updateFileType();
	}

	/**
	 * Keeps only the last path segment, so "a/b/c.png" gives "c.png". A bare "." gives "_" and
	 * ".." gives "__", so neither can stand for a directory.
	 */
	private static String lastPathSegment(String name) {
		if (name == null) {
			return null;
		}
		String segment = new File(name).getName();
		if (".".equals(segment) || "..".equals(segment)) {
			return segment.replace('.', '_');
		}
		return segment;
	}

	private void updateFileType() {
		if (FileHelper.isImageFile(fileName)) {
			this.fileType = 1;
		} else if (FileHelper.isAudioFile(fileName)) {
			this.fileType = 3;
		} else {
			this.fileType = 2;
		}
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
		updateFileType();
	}

	public int getFileType() {
		return fileType;
	}

	/**
	 * Unlike the constructors, setPath always recomputes the checksum from the file.
	 */
	public void setPath(String path) {
		this.assignPath(path, true);
	}
	
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getLocalPath() {
		return localPath;
	}
	
	/**
	 * An empty path keeps the previous localPath and localFile. fileSize is set to the
	 * current file length, which is 0 for a file that does not exist.
	 */
	public void assignPath(String path, boolean recomputed) {
		if (!TextUtils.isEmpty(path)) {
			this.localPath = path;
			this.localFile = FileHelper.resolveFile(this.localPath);
			this.fileLength = this.localFile.length();
			setFileSize(this.fileLength);
		}
		if (recomputed) {
			refreshChecksum();
		}
	}
	
	public File getLocalFile() {
		return localFile;
	}

	/**
	 * If the file does not exist, the previous checksum is kept.
	 */
	public void refreshChecksum() {
		if (localFile.exists()) {
			this.checksum = FileHelper.computeChecksum(localFile);
		}
	}

	/**
	 * An empty stored checksum counts as a match. A missing file never matches, and the hex
	 * comparison ignores case.
	 */
	public boolean isChecksumMatch() {
		if (TextUtils.isEmpty(this.checksum)) {
			return true;
		}
		if (localFile.exists()) {
			String md5 = FileHelper.computeChecksum(localFile);
			return md5.equalsIgnoreCase(this.checksum);
		}
		return false;
	}

	public String getChecksum() {
		return this.checksum;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

}
