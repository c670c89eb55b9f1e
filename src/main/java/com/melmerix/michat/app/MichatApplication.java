/*
 * Sets up process-wide state once in onCreate, then serves it through static fields and helpers.
 * onCreate reads the version name and debug flag from the package, installs the crash handler in
 * debug mode, builds the image cache, records screen size and loads the saved user's config. It
 * then registers call-state, connectivity and screen-on listeners. Later code uses the static
 * helpers for the per-user chat database, preferences, locale codes, icon sizes, notifications and
 * alert sounds. Most helpers read appContext, userPrefs, deviceInfo or notificationManager, so
 * they need onCreate to have run first.
 */
package com.melmerix.michat.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.melmerix.core.data.model.CountryInfo;
import com.melmerix.d.cache.ImageCache;
import com.melmerix.michat.R;
import com.melmerix.michat.activity.BaseActivity;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.e.request.RequestParams;
import com.melmerix.michat.db.ChatDatabase;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.db.IntlMobileDatabase;
import com.melmerix.michat.db.MichatDatabase;
import com.melmerix.michat.receiver.NetStatReceiver;
import com.melmerix.michat.receiver.ScreenOnReceiver;
import com.melmerix.michat.service.CallStateListener;
import com.melmerix.michat.service.MiChatPushService;
import com.melmerix.michat.service.RecorderService;
import com.melmerix.util.BaseLogger;
import com.melmerix.util.CrashHandler;
import com.melmerix.util.Logger;
import com.melmerix.util.PhoneUtils;
import com.melmerix.util.ScreenMetrics;
import com.melmerix.util.UserPrefs;
import com.melmerix.d.session.DeviceInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class MichatApplication extends Application {

	/**
	 * Replaced in onCreate by the manifest meta-data key debug, and passed to BaseLogger.init.
	 */
	public static boolean debugMode = false;

	private static String appVersion = "";
	public static String serverHost = "messaging.example";
	public static String serverUrl = "https://" + serverHost + "/michat/";
	public static int retryCount = 10;
	/**
	 * 120 * 1000 ms is two minutes.
	 */
	public static int timeoutMillis = 120 * 1000;
	/**
	 * Milliseconds FriendLoadTask waits before its posted refresh runs.
	 */
	public static int friendRefreshDelay = 50;

	/**
	 * Null until onCreate sets it, so static helpers called earlier get null or throw.
	 */
	private static Context appContext = null;
	private static DeviceInfo deviceInfo;
	private static UserPrefs userPrefs;
	private static ChatDatabase dbHelper;
	/**
	 * The single player that playAlert owns; each sounded alert stops and releases the previous
	 * one through stopPlaySound before making a new one.
	 */
	private static MediaPlayer mediaPlayer;

	private static MichatApplication instance;
	private static BaseActivity currentActivity = null;

	public TelephonyManager telephonyManager;

	private CallStateListener phoneStateListener = null;

	public static Intent recorderIntent;

	public static ImageCache imageCache;

	/**
	 * Icon sizes in dp, turned into pixels by getSmallIconPx and getLargeIconPx.
	 */
	private static int smallIconDp = 90;
	private static int largeIconDp = 120;

	public static int designWidth = 720;
	public static int designHeight = 960;
	public static boolean featureFlagOn = true;
	public static int sliderMaxPx = 0;
	public static int sliderMinPx = 0;
	public static String languageCode = "";
	public static int sliderScale = 1;
	public static boolean pendingFlag = false;
	public static int pendingCount = 0;
	
	/**
	 * Time in ms of the last alert that canPlayAlert allowed; starting at 0 lets the first call
	 * pass.
	 */
	private static long lastSoundTime = 0;

	public static AudioManager audioManager = null;
	public static int ringerState = 0;

	public static RequestParams currentUser = null;
	public static String loginUserId = "";
	public static String defaultCountryCode = "";
	public static String contactName = "";
	public static String defaultAreaCode = "";
	public static String defaultCode = "00";
	
	public static String screenOnAction = "ACTION_SCREEN_ON";
	public static boolean screenReceiverOn = false; 

	public static Stack<BaseActivity> activityStack = new Stack<BaseActivity>();
	/**
	 * Defaults to true and is replaced in onCreate by ReceiveMsgLogout from the user_info
	 * preferences, which also defaults to true.
	 */
	public static boolean receiveLogoutMsg = true;
	
	private static boolean inForeground = false;
	private static boolean newVersion = false;

	public static View overlayView = null;
	public static int displayWidth = 0;
	public static int displayHeight = 0;
	public static int statusBarHeight = 0;

	public static WindowManager windowManager;
	
	public static int badgeCount = 0;
	public static boolean syncInProgress = false;

	/**
	 * Each show method replaces notification and notifyRemoteViews with new objects;
	 * notificationManager is set once, in initNotification.
	 */
	public static Notification notification = null; 
    public static NotificationManager notificationManager = null; // 提醒管理器
    public static RemoteViews notifyRemoteViews = null; // 通知栏布局

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate() {
		super.onCreate();
		// Set first because later steps here, such as the preference read through getAppContext,
		// depend on them.
		appContext = this.getApplicationContext();
		MichatApplication.instance = this;
		userPrefs = new UserPrefs(appContext);
		deviceInfo = new DeviceInfo(appContext);

		receiveLogoutMsg = getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("ReceiveMsgLogout", true);

		// If the package lookup fails, appVersion stays empty, debugMode keeps its false default
		// and BaseLogger.init is skipped.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			String v = pi.versionName;
			MichatApplication.setAppVersion(v);

			ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bd = ai.metaData;
			// Bundle.getBoolean gives false when the key is absent.
			debugMode = bd.getBoolean("debug");
			BaseLogger.init("Michat", debugMode);
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		}

		if (debugMode) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(appContext);
		} else {
			com.a.a.d.a(this);
		}

		audioManager = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);

		recorderIntent = new Intent(appContext, RecorderService.class);

		imageCache = new ImageCache(appContext);
		
		initDisplayMetrics();

		// A saved profile with a non-empty userName selects the account whose config
		// loadUserConfig parses.
		SessionInfo session = DataGateway.getCurrentUserProfile();
		if (session != null && !TextUtils.isEmpty(session.userName)) {
			loadUserConfig(session.userName);
		}

		initNotification();
		// 获取手机的电话服务并设置电话监听
		phoneStateListener = new CallStateListener(appContext);
		telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Connectivity and screen-on broadcasts reach only receivers registered at run time.
		registerReceiver(new NetStatReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		registerReceiver(new ScreenOnReceiver(), new IntentFilter(Intent.ACTION_SCREEN_ON));
		screenReceiverOn = true;
	}

	/**
	 * Parses the account into currentUser, then takes the default country and area code from preset
	 * entries 900–902 when the preset map exists. Only when that map is null are they, and defaultCode,
	 * copied from currentUser. If both are null, nothing changes.
	 */
	public static void loadUserConfig(String account) {
		MichatApplication.currentUser = PhoneUtils.parseParams(account);
		HashMap<Integer, CountryInfo> preset = DataGateway.getPresetItems();
		if (preset != null) {
			if (preset.containsKey(900)) {
				defaultCountryCode = preset.get(900).code;
			}
			if (preset.containsKey(901)) {
				defaultAreaCode = preset.get(901).code;
			}
			// Checked after 901, so when both keys exist defaultAreaCode ends up with 902's code.
			if (preset.containsKey(902)) {
				defaultAreaCode = preset.get(902).code;
			}
		} else if (MichatApplication.currentUser != null) {
			defaultCountryCode = MichatApplication.currentUser.defaultCountryCode;
			defaultAreaCode = MichatApplication.currentUser.defaultAreaCode;
			defaultCode = MichatApplication.currentUser.defaultCode;
		}
	}

	/**
	 * Uses the top edge of the window's visible display frame as statusBarHeight; a frame starting
	 * at y = 48 sets 48.
	 */
	public static void updateStatusBarHeight(Window window) {
		Rect frame = new Rect();
    	window.getDecorView().getWindowVisibleDisplayFrame(frame);
    	statusBarHeight = frame.top;
	}

	@SuppressWarnings("deprecation")
	private void initDisplayMetrics() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		// For a 1080 px wide screen: min = 108, max = 1080 / 5 * 3 = 648, scale = (648 - 108) / 60
		// = 9. Integer division runs before each multiply, so remainders are dropped first.
		sliderMinPx = dm.widthPixels / 10;
		sliderMaxPx = dm.widthPixels / 5 * 3;
		sliderScale = (sliderMaxPx - sliderMinPx) / 60;
	}

	public static Context getAppContext() {
		return MichatApplication.appContext;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	private static void setAppVersion(String ver) {
		appVersion = ver;
	}

	/**
	 * Opens the active user's database lazily, as the user id plus .db, and reopens it when the
	 * cached one is closed. Synchronized so concurrent first callers create only one.
	 */
	public synchronized static ChatDatabase getDbHelper() {
		if (dbHelper == null || !dbHelper.isDbOpen()) {
			String userId = DataGateway.getActiveUserId();
			dbHelper = new ChatDatabase(appContext, userId + ".db");
		}
		return dbHelper;
	}

	/**
	 * An empty id leaves the current database as it is. Otherwise the old one is closed before the
	 * new user's file is opened; user u1 gives u1.db.
	 */
	public static void switchDatabase(String userId) {
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		dbHelper = new ChatDatabase(appContext, userId + ".db");
	}

	public static MichatDatabase getDataStore() {
		return MichatDatabase.getInstance(appContext);
	}

	public static IntlMobileDatabase getConfigStore() {
		return IntlMobileDatabase.getInstance(appContext);
	}

	public static String getSessionId() {
		return deviceInfo.getSessionId();
	}

	public static MichatApplication getInstance() {
		return MichatApplication.instance;
	}

	public static BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(BaseActivity activity) {
		MichatApplication.currentActivity = activity;
	}

	/**
	 * Goes through instance, so it needs onCreate to have run. It is true only when an active
	 * network exists and reports available, and a null NetworkInfo gives false.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) MichatApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * The account string is stored in UserPrefs as the auth code, and the getter and setter share
	 * that value.
	 */
	public static String getUserAccount() {
		return userPrefs.getAuthCode();
	}

	public static void setUserAccount(String account) {
		userPrefs.setAuthCode(account);
	}

	public static boolean isLoginSaved() {
		return userPrefs.isNewUser();
	}

	public static void setLoginSaved(boolean saved) {
		userPrefs.setNewUser(saved);
	}

	public static Locale getLocale() {
		Configuration config = appContext.getResources().getConfiguration();
		return config.locale;
	}

	/**
	 * Returns 0 only for exactly Locale.CHINA (zh_CN), and 1 for every other locale, plain zh
	 * included.
	 */
	public static int getLanguageIndex() {
		Configuration config = appContext.getResources().getConfiguration();
		return config.locale.equals(Locale.CHINA) ? 0 : 1;
	}

	/**
	 * Exact matches map zh_CN to 0, zh_TW to 2 and ko_KR to 3; anything else, such as en_US or ko
	 * with no country, gives 1.
	 */
	public static int getLanguageCode() {
		int curLanguage = 1;
		Configuration cfg = appContext.getResources().getConfiguration();
		if (Locale.CHINA.equals(cfg.locale)) {
			curLanguage = 0;
		} else if (Locale.TAIWAN.equals(cfg.locale)) {
			curLanguage = 2;
		} else if (Locale.KOREA.equals(cfg.locale)) {
			curLanguage = 3;
		}
		return curLanguage;
	}

	/**
	 * Converts dp to px by density / 160: at 480 dpi, 90 dp gives 90 * 480 / 160 = 270 px, and 120
	 * dp gives 360 px. The cast truncates any fraction.
	 */
	public static int getSmallIconPx() {
		return (int)(smallIconDp * ScreenMetrics.getDensityDpi() / 160f);
	}

	public static int getLargeIconPx() {
		return (int)(largeIconDp * ScreenMetrics.getDensityDpi() / 160f);
	}

	public static String getSupportText() {
		return MichatApplication.getAppContext().getString(R.string.support);
	}

	public static String getSupportTextPinyin() {
		return MichatApplication.getAppContext().getString(R.string.support_py);
	}
	
	/**
	 * 初始化通知及通知管理器
	 */
	private void initNotification() { // 初始化
		// The Notification made here is replaced by each show method; notificationManager is what
		// later posts rely on.
		notification = new Notification();
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 显示（MiChat）标题栏通知
	 */
	public static void showPushNotification(String tickerText, PendingIntent contentIntent) { // 初始化
		// The ticker always shows the push_svr_has_new string, while tickerText goes only into the
		// layout's text_Prompt view.
		notification = new Notification(); // 初始化图标
        // 设置通知栏图标和文字
		notification.icon = R.drawable.notify_newmsg;
		notification.iconLevel = 1;
		notification.tickerText = MichatApplication.getAppContext().getString(R.string.push_svr_has_new);
        // 设置自定义布局remoteViews
		notifyRemoteViews = new RemoteViews(MichatApplication.getAppContext().getPackageName(), R.layout.notify_bar);
        notification.contentView = notifyRemoteViews;
        // 点击后自动清除通知
		notification.flags = notification.flags|Notification.FLAG_AUTO_CANCEL;
		notification.flags = notification.flags|Notification.FLAG_SHOW_LIGHTS;
		notification.ledARGB = Color.GREEN; 
		notification.ledOnMS =300; //闪烁时间
		notification.ledOffMS = 1000; //闪烁间隔时间
		
		notifyRemoteViews.setTextViewText(R.id.text_Prompt, tickerText);

		// 改变UI必须使用提供的PendingIntent
		notification.contentIntent = contentIntent;
		// The sound passes through playAlert's one-second throttle, so it can be skipped while the
		// notification is still posted.
		playAlert(R.raw.notify, false);
		// Posting again under the same id replaces the earlier notification with that id.
		notificationManager.notify(MiChatPushService.PUSH_TYPE_HEARTBEAT, notification);
    }

	
	/**
	 * 显示标题栏通知
	 */
	public static void showNotification(String tickerText, PendingIntent contentIntent) { // 初始化
		// Unlike the push version, this one sets no lights and plays no sound, and the caller's
		// text is used for both the ticker and the layout.
		notification = new Notification(); // 初始化图标
		notification.icon = R.drawable.notify_newmsg;
		notification.iconLevel = 1;
		notification.tickerText = tickerText;
		notifyRemoteViews = new RemoteViews(MichatApplication.getAppContext().getPackageName(), R.layout.notify_bar);
		notification.contentView = notifyRemoteViews;
		notification.flags = notification.flags|Notification.FLAG_AUTO_CANCEL;
		notifyRemoteViews.setTextViewText(R.id.text_Prompt, tickerText);
		notification.contentIntent = contentIntent;
		
		notificationManager.notify(MiChatPushService.PUSH_TYPE_CHAT_DATA, notification);
    } 

	/**
	 * Built like showPushNotification, with the net_call_tip_videoing ticker and the caller's text
	 * in the layout, but it plays no sound and posts under PUSH_TYPE_ALERT.
	 */
	public static void showVideoCallNotification(String tickerText, PendingIntent contentIntent) {
		notification = new Notification(); // 初始化图标
        // 设置通知栏图标和文字
		notification.icon = R.drawable.notify_newmsg;
		notification.iconLevel = 1;
		notification.tickerText = MichatApplication.getAppContext().getString(R.string.net_call_tip_videoing);
        // 设置自定义布局remoteViews
		notifyRemoteViews = new RemoteViews(MichatApplication.getAppContext().getPackageName(), R.layout.notify_bar);
        notification.contentView = notifyRemoteViews;
        // 点击后自动清除通知
		notification.flags = notification.flags|Notification.FLAG_AUTO_CANCEL;
		notification.flags = notification.flags|Notification.FLAG_SHOW_LIGHTS;
		notification.ledARGB = Color.GREEN; 
		notification.ledOnMS =300; //闪烁时间
		notification.ledOffMS = 1000; //闪烁间隔时间

		notifyRemoteViews.setTextViewText(R.id.text_Prompt, tickerText);

        // 改变UI必须使用提供的PendingIntent
		notification.contentIntent = contentIntent;
		
		notificationManager.notify(MiChatPushService.PUSH_TYPE_ALERT, notification);
	}

    /** 影响提醒铃声、振动等不能太快。*/
    public static boolean canPlayAlert() {
        // Allows at most one alert per second and records the time when it succeeds. A call at t =
        // 5000 passes if the last was at 3900 (a gap of 1100), and a call at 5500 is then refused
        // (a gap of 500).
        if (System.currentTimeMillis() - lastSoundTime > 1000) {
            lastSoundTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /** 通用提示音:调用时，根据传入的音乐资源，以及系统状态--来播放合适的提示音！*/
    @SuppressWarnings("deprecation")
    public static synchronized void playAlert(int resid, boolean repeat) {

        if (!canPlayAlert()) {
            return;
        }

        AudioManager am = (AudioManager)MichatApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        // Only vibrate and normal ringer modes act. Silent mode falls to default and stays quiet,
        // yet it has still used up the one-second slot.
        switch (am.getRingerMode()) {
        //震动
        case AudioManager.RINGER_MODE_VIBRATE:
            try {
                 Vibrator vibrator = (Vibrator)MichatApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
                 // Vibrates for 500 ms, and any failure here is swallowed.
                 vibrator.vibrate(500);
            } catch (Exception ex) {
            }
            break;
            //铃声
        case AudioManager.RINGER_MODE_NORMAL:
            Uri rUri = Uri.parse("android.resource://" + MichatApplication.getAppContext().getPackageName() + "/" + resid);
            try {
                
            	// The player it replaces, a looping one among them, is stopped and released first.
            	stopPlaySound();
            	mediaPlayer = new MediaPlayer();
            	mediaPlayer.setDataSource(MichatApplication.getAppContext(), rUri);
                if (am.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                	mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                	// With repeat true the sound loops until stopPlaySound runs, because a looping
                	// player never reaches completion.
                	mediaPlayer.setLooping(repeat);
                	mediaPlayer.prepare();
                	mediaPlayer.setOnCompletionListener(new ReleasePlayerListener());
                	mediaPlayer.start();
                } else {
                	// At notification volume zero nothing plays, and the unprepared player is freed.
                	mediaPlayer.release();
                }
            } catch (IllegalStateException ise) {
            	ise.printStackTrace();
            } catch (IOException e) {
            	e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }
	
	public static void stopPlaySound() {

		// Errors are logged, not rethrown. A stopped player is released; one already released
		// throws at stop and is only logged.
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (Exception ex) {
			Logger.error("xyz  stopPlaySound error:  " + ex.toString());
		}
	}
	
	public static boolean isAppInForeground() {
		
		String packageName = MichatApplication.getAppContext().getPackageName();

		ActivityManager manager = (ActivityManager) MichatApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		// True only when the top task's top activity belongs to this package; an empty task list
		// gives false.
		List<ActivityManager.RunningTaskInfo> tasksInfo = manager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			// 应用程序位于堆栈的顶层
			if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A flag that callers set through setInForeground, separate from the system query in
	 * isAppInForeground.
	 */
	public static boolean isInForeground() {
		return inForeground;
	}

	public static void setInForeground(boolean isTop) {
		inForeground = isTop;
	}

	public static boolean hasNewVersion() {
		return newVersion;
	}

	public static void setHasNewVersion(boolean has) {
		newVersion = has;
	}
	
}
