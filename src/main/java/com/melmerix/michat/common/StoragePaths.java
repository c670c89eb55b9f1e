/*
 * Absolute paths for the app's folders and files on external storage, all built from rootDir when
 * the class loads. rootDir is not final, but the constants are computed once from its first value,
 * so changing rootDir later does not move them. appDir ends with "/" and the names added to it
 * begin with "/", so those paths hold a double slash.
 */
package com.melmerix.michat.common;

import android.os.Environment;

public class StoragePaths {
    public  static String rootDir =Environment.getExternalStorageDirectory().getPath();
	public  static final String appDir = rootDir + "/MiChat/";//应用目录
	public  static final String userInfoFile = appDir + "/User/userinfo.txt"; //用户信息文件
	public  static final String faceImageFile = appDir + "/User/faceImage.jpg"; //用户头像文件
	public  static final String docDir=appDir+"/Doc/"; //文档存放目录
	public  static final String imageDir=appDir+"/Image/"; //图片存放目录
	public static final String thumbDir = appDir + "/Thum/"; //缩略图存放目录
	public  static final String appsDir=appDir+"/Apps/"; //应用存放目录
	public  static final String audioDir=appDir+"/Audio/"; //语音片存放目录
	public  static final String cacheDir=appDir+"/Cache/"; //缓存目录
	public  static final String hiddenDcimDir = appDir + "/.DCIM/"; //隐藏图片目录，媒体扫描不显示

	public  static final String chatCacheFile = appDir + "/Cache/Chat.txt"; //聊天信息缓存
	public  static final String netcallCacheFile = appDir + "/Cache/chat_netcall.txt"; //音视频聊天信息缓存

	public  static final String crashDir = rootDir + "/crash/";//崩溃日志目录
}
