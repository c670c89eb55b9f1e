/*
 * Splash screen. On create, it reads config entry 2 for a launch count, creates a home-screen
 * shortcut on early launches when none is found, and runs NavigateOnStartRunnable after one
 * second. The login and register click handlers replace this screen with the chosen one.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ItemState;
import com.melmerix.michat.db.DataGateway;

public class WelcomeActivity extends BaseActivity {
	private ItemState userInfo;
	LinearLayout imageLayout;
	LinearLayout bottomButtonLayout;
	/**
	 * Stays 0 when config entry 2 is missing.
	 */
	private int userCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initViews();
		onInitViews();
		checkFirstLaunch();
		// The navigation runnable is posted only after the views are set up and the shortcut check
		// has run.
		new Handler().postDelayed(new NavigateOnStartRunnable(this), 1000);
	}

	protected void onInitViews() {

	}

	public void onClickLogin(View view) {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	public void onClickRegister(View view) {
		startActivity(new Intent(this, RegisterActivity.class));
		finish();
	}

	protected void initViews() {
		imageLayout = (LinearLayout) findViewById(R.id.welcome_img_layout);
		bottomButtonLayout = (LinearLayout) findViewById(R.id.welcome_btn_layout);
	}
	private void checkFirstLaunch(){
		// A null entry leaves userCount at 0.
		userInfo = DataGateway.getConfigEntry(2);
		if(userInfo!=null){
			userCount = userInfo.getCount();
		}
		// A count of 0 or 1 with no shortcut found removes the old shortcut and installs a new
		// one. A count of 2 skips both steps.
		if(userCount<=1&&!hasShortcut()){
			removeShortcut(userCount);// 清空下原来的快捷方式
			createShortcut();
		}
	}
	public void createShortcut() {
		// The shortcut relaunches context's class with ACTION_MAIN in a new task, resetting the
		// task if needed.
		Intent shortcutIntent = new Intent(this, context.getClass());
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
		// duplicate set to false asks the launcher not to add a second copy.
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.michat_logo);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		sendBroadcast(intent);
		// userInfo must be non-null here, so config entry 2 has to exist. Saving a count of 2
		// makes later launches fail the count test and skip the shortcut.
		userInfo.setIndex(2);
		userInfo.setCount(2);
		MichatApplication.getDataStore().saveSysConfig(userInfo);
	}
	public boolean hasShortcut() {
		boolean ret = false;
		Cursor cursor = null;
		try {
			PackageManager packageManager = getPackageManager();
			// The app's own label is the title searched for among the launcher's favorites.
			String appName = packageManager.getApplicationLabel(
					packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)).toString();
			// Below API 8 the stock launcher settings provider is queried, and on later versions
			// another launcher's favorites provider.
			final String AUTHORITY = Build.VERSION.SDK_INT < 8 ? "content://com.android.launcher.settings/favorites?notify=true"
					: "content://com.miui.home.launcher/favorites?notify=true";
			final Uri CONTENT_URI = Uri.parse(AUTHORITY);
			cursor = getContentResolver().query(CONTENT_URI, null, "title=?", new String[] { appName }, null);
			// Any row titled with the app label counts as an existing shortcut.
			if (cursor != null && cursor.getCount() > 0) {
				ret = true;
			}
		} catch (Exception ex) {
		} finally {
			// The cursor is closed on every path, and any exception in the query leaves the result
			// false.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return ret;
	}
	//删除快捷方式
    private void removeShortcut(int count) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		// A count of 0 or 1 targets MainActivity as a launcher entry. Higher counts target
		// context's class with new-task flags, the same intent that createShortcut builds.
		if (count <= 1) {
			intent.setClass(context, MainActivity.class);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		} else {
			intent.setClass(this, context.getClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		sendBroadcast(shortcutIntent);
	}
}
