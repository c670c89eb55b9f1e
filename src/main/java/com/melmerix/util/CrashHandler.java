/*
 * Replaces the process-wide uncaught-exception handler with a singleton that records the crash and
 * ends the process. init must run first, because it stores the context and the previous default
 * handler. When a throwable arrives, a toast thread starts and the app version and Build fields
 * are gathered into deviceInfo. That map and the stack traces are then logged and written to a
 * timestamped file under the crash directory, and the process sleeps two seconds and exits.
 */
package com.melmerix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.melmerix.michat.common.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * 系统默认的UncaughtException处理类
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * 程序的Context对象
	 */
	Context                          context;
	/**
	 * CrashHandler实例
	 */
	private static CrashHandler      INSTANCE   = new CrashHandler();

	/**
	 * 用来存储设备信息
	 */
	private Map<String, String>      deviceInfo = new HashMap<String, String>();

	/**
	 * 用于格式化日期,作为日志文件名的一部分
	 */
	private DateFormat               dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// The previous handler is kept so that a null throwable can still be passed on to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleCrash returns false only for a null throwable. Every other throwable, and a null
		// one when there is no previous handler, reaches the sleep and exit below.
		if (!handleCrash(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause gives the toast thread time to show its message before System.exit
				// stops the process.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Logger.error("CrashHandler", "error : ", e);
			}
			// 退出程序
			System.exit(0);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息并保存到日志文件.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleCrash(Throwable ex) {
		if (ex == null) {
			return false;
		}
		new CrashToastThread(this).start();
		// 收集设备参数信息
		collectDeviceInfo(context);
		// 保存日志文件
		saveCrashLog(ex);
		return true;
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("CrashHandler",
					"an error occured when collect package info", e);
		}
		// Each declared field of Build is read statically by reflection. A field whose read or
		// toString throws, for example one holding null, is logged and skipped, and the loop goes
		// on.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Logger.debug("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Logger.error("CrashHandler",
						"an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 返回文件名称
	 */
	private String saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Each cause in the chain is printed after the top-level trace.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		Logger.info("CrashHandler", result);
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The millisecond timestamp after the formatted time keeps two names in the same
			// second distinct.
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			// The file is written only when external storage is mounted, but the name is returned
			// either way. Null comes back only when building or writing the file throws.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File dir = FileHelper.resolveFile(StoragePaths.crashDir + fileName);
				FileOutputStream fos = new FileOutputStream(dir);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
			Logger.error("CrashHandler", "an error occured while writing file...", e);
		}
		return null;
	}
}
