/*
 * Main screen: it hosts a message tab and a contacts tab as fragments, a sliding drawer holding a
 * MeView, and a search field in the action bar. onCreate starts MiChatPushService, builds the
 * views, binds the listeners and registers a broadcast receiver. It then reads the launch intent
 * to pick one of three paths: reuse the stored session, log in with credentials passed in, or
 * check a pending account. Server replies come back to onTaskResult keyed by task code. A
 * registration polling loop (startPolling and stopPolling with MainPollTask) shares pollState,
 * pollCount, stopped and syncing with helper classes in the same package.
 */
package com.melmerix.michat.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.contactssync.AccountSetupTask;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.dialog.LogoutDialog;
import com.melmerix.michat.dialog.PhoneHintDialog;
import com.melmerix.michat.dialog.RegSuccDialog;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.chat.ShareInfo;
import com.melmerix.michat.chat.UploadRecord;
import com.melmerix.michat.fragment.ContactsFragment;
import com.melmerix.michat.fragment.MessageFragment;
import com.melmerix.michat.request.RequestApi;
import com.melmerix.michat.chat.task.WelcomeMessageTask;
import com.melmerix.michat.service.GetUserService;
import com.melmerix.michat.service.MiChatPushService;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.michat.view.HeaderButton;
import com.melmerix.michat.view.LoadingDialog;
import com.melmerix.michat.view.MeView;
import com.melmerix.michat.view.MessageToast;
import com.melmerix.michat.view.TabItem;
import com.melmerix.michat.view.TabItemCheckListener;
import com.melmerix.util.ServiceUtils;
import com.melmerix.util.UserPrefs;
import com.lanrator.android.tvbox.ui.TVBoxActivity;
import com.manager.task.constant.TaskExtras;
import com.manager.task.core.TaskResult;

@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity {

	FragmentManager fragmentManager = null;
	/**
	 * Tag of the selected tab (309 messages, 219 contacts), set in switchTab and read by
	 * onSearchTextChanged; while it is 0, search text is ignored.
	 */
	private int currentTab = 0;
	
	MessageFragment messageFragment = null;
	ContactsFragment contactsFragment = null;
	ComActionBar actionBar;
	HeaderButton headerButton;
	private TabItem messageTab;
	TabItem contactsTab;
	private SlidingDrawer drawer ;
	MeView meView; 
	/**
	 * Fragment tags let switchTab find a fragment it already added, so each tab's fragment is
	 * created once and then only shown or hidden.
	 */
	private final String messageTag = "MSG";
	private final String contactsTag = "Contact";
	private MainBroadcastReceiver pushReceiver;

	ImageView handleImage;

	Handler pollHandler = null;
	private Runnable pollRunnable;
	/**
	 * pollState is reset to 0 by startPolling and by task 1010 replies, and set to -1 on failed
	 * replies and on 1010 codes -508 and -501. pollCount is reset by startPolling.
	 */
	int pollState = 0;
	int pollCount = 0;
	/**
	 * Compared with 302 in sendVerificationSms: 302 selects dialog type 0, any other value type 1.
	 */
	int smsMode;
	/**
	 * True after stopPolling; cleared by startPolling and by sendVerificationSms.
	 */
	boolean stopped = false;
	boolean syncing = false;
	/**
	 * When true, a successful 1007 reply only shows the "no update" toast, and the flag is
	 * cleared, instead of starting a login.
	 */
	boolean updateChecking = false;

	/**
	 * When non-null it gets every onActivityResult call before the base class does.
	 */
	com.melmerix.michat.dialog.PhotoPickerDialog resultHandler;

	SessionInfo userInfo;

	private NotificationManager notificationManager = null;

	LoadingDialog waitingDialog;

	

	private MainContactObserver contentObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (savedInstanceState == null || fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		ServiceUtils.startService(this, MiChatPushService.class,"");
		initViews();
		bindListeners();
		registerPushReceiver();
		// Runs last because its paths call updateMeView and loadAccountData, which use meView and
		// the fragments set up before it.
		handleLaunchIntent();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Does not call super, so no state is saved.
	}
	/**
	 * Registered once in onCreate and unregistered in onDestroy; the two must stay paired, since
	 * Android's unregisterReceiver throws for a receiver that was never registered.
	 */
	private void registerPushReceiver() {
		pushReceiver = new MainBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.michat.pushservice");
		intentFilter.addAction("com.android.michat.pushservice.active");
		intentFilter.addAction("push_new_friend");
		intentFilter.addAction("push_new_userid");
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction("com.melmerix.michat.receiver.ContactsNumberRecevier");
		intentFilter.addAction("com.android.michat.netcall");

		this.registerReceiver(pushReceiver, intentFilter);
	}

	/**
	 * -1 means the count is not known yet and shows R.string.point instead of a number. Example:
	 * 12 with the friends-only filter is formatted into app_title_friend as "12". contactsFragment
	 * must be non-null.
	 */
	void updateTitle(int count) {
		
		String txtCount = null;
		if (count == -1) {
			txtCount = getString(R.string.point);
		} else {
			txtCount = count + "";
		}

		String title;
		if (contactsFragment.isFriendsOnly()) {
			title = String.format(getString(R.string.app_title_friend), txtCount);
		} else {
			title = String.format(getString(R.string.app_title_note), txtCount);
		}
		actionBar.setTitle(title);
	}

	/**
	 * Three launch paths. "from" means the profile is already stored, so only data is loaded.
	 * "suer" carries a name and token, which are put into a fresh SessionInfo, logged in and
	 * passed to AccountSetupTask. Any other launch restores the stored profile.
	 */
	private void handleLaunchIntent() {
		if (getIntent().hasExtra("from")) {
			userInfo = DataGateway.getCurrentUserProfile();
			loadAccountData();
		} else if (getIntent().hasExtra("suer")) {
			Intent intent = getIntent();
			String name = intent.getExtras().getString("suer");
			String token = intent.getExtras().getString(TaskExtras.EXTRA_PASSWORD);
			userInfo = new SessionInfo();
			userInfo.userName = name;
			userInfo.token = token;
			RequestApi.login(this,name, token);
			new AccountSetupTask().execute(new String[] {name, token});
		} else {
			userInfo = DataGateway.getCurrentUserProfile();
			if (userInfo != null && !TextUtils.isEmpty(userInfo.userName)) {
				MichatApplication.loginUserId = userInfo.sessionId;
				updateMeView();
			}
			// With a stored session id it logs in again. Otherwise, if a pending account value is
			// saved, it checks that account. With neither, no request is sent.
			if (!TextUtils.isEmpty(userInfo.sessionId)) {// 判断是否有登陆状态
				RequestApi.login(this, userInfo.userName, userInfo.token);
			} else if (!TextUtils.isEmpty(MichatApplication.getUserAccount())) {
				RequestApi.checkAccount(this, MichatApplication.getUserAccount());
			}
		}
	}

	/**
	 * Sessions reload only when a user name is known. Resuming also cancels the heartbeat
	 * notification and closes any open search.
	 */
	protected void onResume() {
		super.onResume();
		if (userInfo != null && !TextUtils.isEmpty(userInfo.userName)
				&& messageFragment!=null ) {
			messageFragment.loadSessions();
		}else {
			messageFragment.showEmptyView();
		}
		notificationManager.cancel(MiChatPushService.PUSH_TYPE_HEARTBEAT);
		closeSearch();
	}
	
	protected void onPause() {
		super.onPause();
		MichatApplication.updateStatusBarHeight(getWindow());
		// Stores the action bar's bottom edge plus the status bar height. Example: bottom 120 and
		// status bar 50 give 170.
		MichatApplication.badgeCount = actionBar.getBottom()+MichatApplication.statusBarHeight;
		
	};
	protected void onDestroy() {
		unregisterReceiver(pushReceiver);
		super.onDestroy();
	}

	final void registerSmsObserver() {
		contentObserver = new MainContactObserver(this
				, new Handler());
		getContentResolver().registerContentObserver(Uri.parse("content://sms"),
				true, contentObserver);
	}

	protected void bindListeners() {
		actionBar.setTextWatcher(new MainSearchTextWatcher(this));
		actionBar.setOnSearchListener(new MainSearchListener(this));
		setupPlaceholder();
		// Tags act as command codes for the shared listeners. The header button is 170 while
		// messages show, the tabs are 309 and 219, and the MeView entries are 302, 415 and 458.
		headerButton.setTag(170);
		headerButton.setOnClickListener(tabClickListener);
		messageTab.setTag(309);
		messageTab.setOnCheckedChangeListener(tabCheckListener);
		contactsTab.setTag(219);
		contactsTab.setOnCheckedChangeListener(tabCheckListener);
		messageTab.setChecked(true);
		drawer.setOnDrawerCloseListener(new MainDrawerCloseListener(this));
		drawer.setOnDrawerOpenListener(new MainDrawerOpenListener(this));
		meView.setRegListener(302, tabClickListener);
		meView.setModifyListener(415, tabClickListener);
		meView.setVersionListener(458, tabClickListener);
	}

	private void setupPlaceholder () {
	}
	
	/**
	 * Only visible fragments are switched, so a hidden tab keeps its last pull setting.
	 */
	protected void refreshFragments(boolean enabled) {
		if (messageFragment != null && messageFragment.isVisible()) {
			messageFragment.setPullEnabled(enabled);
		}
		if (contactsFragment != null && contactsFragment.isVisible()) {
			contactsFragment.setPullEnabled(enabled);
		}
	}

	public void openDrawer() {
		// The guards make open and close no-ops when the drawer is already in that state, so no
		// extra animation plays.
		if (drawer != null && !drawer.isOpened()) {
			drawer.animateOpen();
		}
	}

	public void closeDrawer() {
		if (drawer != null && drawer.isOpened()) {
			drawer.animateClose();
		}
	}

	/**
	 * Routes the filter to the current tab's fragment; any other tab value does nothing.
	 */
	protected void onSearchTextChanged(final CharSequence text) {
		switch (currentTab) {
		case 219:
			contactsFragment.filterContacts(text);
			break;
		case 309:
			messageFragment.filterSessions(text);
			break;
		}
	}

	protected void openSendMessage() {
		startActivity(new Intent(this, SendMessageActivity.class));
	}

	/**
	 * Unchecks both tabs and closes search, hides every existing fragment, then shows or adds the
	 * one for tabTag in a single transaction committed at the end. For an unknown tag both
	 * fragments end up hidden, but currentTab still takes that value.
	 */
	protected void switchTab(int tabTag) {
		resetTabs();
		if (fragmentManager != null) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			detachFragments(transaction);
			currentTab = tabTag;
			switch (tabTag) {
			case 219:
				contactsTab.setChecked(true);
				contactsFragment = (ContactsFragment) fragmentManager
						.findFragmentByTag(contactsTag);
				if (contactsFragment == null) {

					contactsFragment = new ContactsFragment();
					transaction.add(R.id.fragment_content, contactsFragment,
							contactsTag);
					// A newly added contacts fragment has no count yet, so -1 shows the
					// placeholder title; only this first creation may open the contacts tip.
					updateTitle(-1);
					showContactsTip();
				} else {
					transaction.show(contactsFragment);
					updateTitle(contactsFragment.getCount());
				}
				// In the contacts tab the header button is retagged 700, and its icon follows the
				// friends-only filter.
				headerButton.setTag(700);
				if (contactsFragment.isFriendsOnly()) {
					headerButton
							.setIcon(R.drawable.actionbar_ic_miqia_normal);
				} else {
					headerButton
							.setIcon(R.drawable.actionbar_ic_allcontacts_normal);
				}
				break;
			case 309:
				messageTab.setChecked(true);
				actionBar.setTitle(R.string.app_title);
				messageFragment = (MessageFragment) fragmentManager
						.findFragmentByTag(messageTag);
				if (messageFragment == null) {
					messageFragment = new MessageFragment();
					transaction.add(R.id.fragment_content, messageFragment,
							messageTag);
				} else {
					transaction.show(messageFragment);
				}
				// Back on messages, the tag returns to 170 with the new-message icon.
				headerButton.setTag(170);
				headerButton.setIcon(R.drawable.actionbar_ic_new_msg_normal);
				break;
			}
			transaction.commit();
		}
	}

	private void showContactsTip() {
		UserPrefs prefs = new UserPrefs(this);
		// The tip activity opens only while the preferences report a first contacts visit.
		if (prefs.isFirstContacts()) {
			startActivity(new Intent(this, TipContatctsActivity.class));
		}
	}

	View.OnClickListener tabClickListener = new MainClickListener(this);

	private void resetTabs() {
		contactsTab.setChecked(false);
		messageTab.setChecked(false);
		closeSearch();
	}

	private void detachFragments(FragmentTransaction transaction) {
		if (messageFragment != null) {
			transaction.hide(messageFragment);
		}
		if (contactsFragment != null) {
			transaction.hide(contactsFragment);
		}
	}

	protected void initViews() {
		actionBar = (ComActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(R.string.app_title);
		actionBar.showSearch();
		headerButton = new HeaderButton(this);
		headerButton.setIcon(R.drawable.actionbar_ic_new_msg_normal);
		headerButton.setBackgroundResource(R.drawable.bg_left_headerbutton);
		actionBar.addLeftView(headerButton, 0);
		messageTab = (TabItem) findViewById(R.id.tab_item_message);
		contactsTab = (TabItem) findViewById(R.id.tab_item_contacts);
		drawer=(SlidingDrawer) findViewById(R.id.mslidingdrawer); 
		handleImage=(ImageView) findViewById(R.id.handle);
		meView=(MeView) findViewById(R.id.meview);
	}

	public Handler mainHandler = new MainHandler(this);
 
	TabItemCheckListener tabCheckListener = new MainTabSwitchListener(this);

	@Override
	public void onTaskResult(int taskCode, TaskResult result) {
		int resultCode = result.getCode();
		// Any code not listed here is treated as a failure
		if (resultCode != 0
				&& resultCode != -508
				&& resultCode != -507
				&& resultCode != -120000
				&& resultCode != -501
				&& resultCode != 100) {
			pollState = -1;
			super.onTaskResult(taskCode, result);
			switch (taskCode) {
			case 1010:
				stopPolling();
				break;
			case 1012:
				messageFragment.setRefreshing(false);
				break;
			default:
				break;
			}
			return;
		}

		switch (taskCode) {
		case 1001:
			messageFragment.loadSessions();
			break;
		// Registration poll reply. A name and token in the data replace the session's. 0 completes
		// the account, -508 stops polling and sends the verification SMS when data came back, and
		// -501 only stops polling. Other accepted codes such as -507 or 100 leave polling running
		// with pollState 0.
		case 1010:
			SessionInfo regInfo = (SessionInfo) result.getData();
			if (regInfo != null && !TextUtils.isEmpty(regInfo.userName)) {
				userInfo.userName = regInfo.userName;
				userInfo.token = regInfo.token;
			}
			pollState = 0;
			if (resultCode == 0) {
				showNewAccountDialog();
				break;
			} else if (resultCode == -508){
				pollState = -1;
				stopPolling();
				if (regInfo != null) {
					sendVerificationSms();
				}
			} else if (resultCode == -501){
				pollState = -1;
				stopPolling();
			}
			break;
		case 1012:
			if (messageFragment != null) {
				messageFragment.loadSessions();
				if (messageFragment.isVisible()) {
					messageFragment.setRefreshing(true);
				}

			}
			break;
		// Login reply. A welcome message goes out only when the activity was launched with
		// credentials; code 100 also reaches the base handler after loading.
		case 1008:
			if (getIntent().hasExtra("suer")) {		
				new WelcomeMessageTask().execute(null);
			}
			loadAccountData();
			if (resultCode == 100) {
				super.onTaskResult(taskCode, result);
			}
			break;
		// Account check reply. 0 with data stores host and region, sends the verification SMS and
		// saves host as the pending account; 0 without data asks the user to register again.
		// -120000 takes any returned credentials and then completes the account.
		case 1009:
			if (resultCode == 0) {
				SessionInfo accountInfo = (SessionInfo) result.getData();
				if (accountInfo != null) {
					userInfo.host = accountInfo.host;
					userInfo.region = accountInfo.region;
					sendVerificationSms();
					MichatApplication.setUserAccount(accountInfo.host);
				} else {
					MessageToast.makeText(this,
							R.string.reg_again, Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode == -120000) {
				SessionInfo accountInfo = (SessionInfo) result.getData();
				if (accountInfo != null && !TextUtils.isEmpty(accountInfo.userName)) {
					userInfo.userName = accountInfo.userName;
					userInfo.token = accountInfo.token;
				}
				showNewAccountDialog();
			} else {
				super.onTaskResult(taskCode, result);
			}
			break;
		// With no update-check pending, a successful 1007 repeats the launch decision: log in with
		// a stored session, or else check the pending account.
		case 1007:
			if (resultCode == 0) {
				if (updateChecking) {
					updateChecking = false;
					MessageToast.makeText(MainActivity.this,
							R.string.version_noupdate, Toast.LENGTH_SHORT).show();
				} else {
					SessionInfo info = DataGateway.getCurrentUserProfile();
					if (!TextUtils.isEmpty(info.sessionId)) {
						RequestApi.login(this, info.userName, info.token);
					} else if (!TextUtils.isEmpty(MichatApplication.getUserAccount())) {
						RequestApi.checkAccount(this, MichatApplication.getUserAccount());
					}
				}
			} else {
				super.onTaskResult(taskCode, result);
			}
			break;
		case 1025:
			ShareInfo shareInfo = (ShareInfo) result.getData();
			if (shareInfo == null) {
				break;
			}
			// Status 1 opens TVBoxActivity for the selected session or contact; if both fragments
			// were visible, the contact wins because it is read second. The userId comes from the
			// database record matching that mobile. Any other status shows the offline toast.
			if (shareInfo.status == 1) {
				Intent intent = new Intent(context, TVBoxActivity.class);
				String  mobile = "";
				String  name = "";
				if (messageFragment != null && messageFragment.isVisible()) {
					UploadRecord inviteInfo = messageFragment.getSelectedSession();
					mobile = inviteInfo.mobile;
					name = inviteInfo.contactName;
				}
				if (contactsFragment != null && contactsFragment.isVisible()) {
					ContactInfo inviteInfo = contactsFragment.getSelectedContact();
					mobile = inviteInfo.mobile;
					name = inviteInfo.name;
				}

				intent.putExtra("userId", MichatApplication.getDbHelper()
						.getUserByMobile(mobile).getSessionId());
				intent.putExtra("name", name);
				intent.putExtra("mobile", mobile);
				intent.putExtra("in_coming", 0);
				intent.putExtra("meeting", shareInfo);
				context.startActivity(intent);
			} else {
				MessageToast.makeText(context,
						getString(R.string.net_call_other_offline),
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Refreshes the session list and MeView, fetches messages and starts MiChatPushService again.
	 * GetUserService gets "regs_flag" and the user name only when isPushServiceRunning reports it
	 * absent.
	 */
	public void loadAccountData() {
		if (messageFragment != null) {
			messageFragment.loadSessions();
			if (messageFragment.isVisible()) {
				messageFragment.setRefreshing(true);
			}
		}
		updateMeView();
		RequestApi.fetchMessages(this);
		startService(new Intent(this,MiChatPushService.class));
		Intent intent = new Intent();
		intent.setClass(this, GetUserService.class);
		// GetUserService is started only when it is not already running.
		if (!isPushServiceRunning()) {
			intent.putExtra("regs_flag", true);
			intent.putExtra("suer", userInfo.userName);
			startService(intent);
		}
	}
	/**
	 * Shows the success dialog, then closes the drawer and stops polling. It clears the pending
	 * account value, which handleLaunchIntent and task 1007 test before calling checkAccount, so
	 * the next launch logs in instead. Last it sends a login and runs account setup with the new
	 * credentials.
	 */
	public void showNewAccountDialog() {
		RegSuccDialog regSuccDialog = new RegSuccDialog();
		regSuccDialog.setPhone(userInfo.userName);
		fragmentManager
				.beginTransaction()
				.add(regSuccDialog, "dialog").commit();
		closeDrawer();
		stopPolling();
		updateMeView();
		MichatApplication.loadUserConfig(userInfo.userName);
		MichatApplication.setUserAccount("");
		RequestApi.login(this, userInfo.userName, userInfo.token);
		new AccountSetupTask().execute(new String[] { userInfo.userName, userInfo.token });
	}

	/**
	 * Resets the registration state to 0 and shows the user name as the mobile; userInfo must be
	 * non-null.
	 */
	private void updateMeView() {
		meView.setRegState(0);
		meView.setMobile(userInfo.userName);
	}

	/**
	 * Stops any poll before showing the dialog and clears stopped; the SMS body is
	 * R.string.send_sms_content formatted with the host string from task 1009.
	 */
	private void sendVerificationSms() {
		stopPolling();
		stopped = false;
		int dialogType = (smsMode == 302 ? 0 : 1);
		String smsBody = String.format(getString(R.string.send_sms_content),
				userInfo.host);
		PhoneHintDialog dialog = new PhoneHintDialog(dialogType);
		dialog.setHintInfo(userInfo);
		dialog.setOkListener(new MainDialogOkListener(this, smsBody, dialog));
		dialog.show(fragmentManager, null);
	}

	/**
	 * Back closes the drawer first, then the search, and only then offers the logout dialog; it
	 * never finishes the activity directly.
	 */
	@Override
	public void onBackPressed() {
		if (drawer.isOpened()) {
			closeDrawer();
		} else {
			if (actionBar.isSearchVisible()) {
				closeSearch();
			} else {
				new LogoutDialog().show(MichatApplication.getCurrentActivity()
						.getSupportFragmentManager(), null);
			}
		}
	}

	public void closeSearch() {
		if (actionBar.isSearchVisible()) {
			actionBar.hideSearch();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultHandler != null) {
			resultHandler.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The Handler is bound to the calling thread's looper, and the first poll is posted at once;
	 * every counter is reset so a restart begins fresh.
	 */
	final void startPolling() {
		pollCount = 0;
		pollState = 0;
		syncing = false;
		stopped = false;
		pollHandler = new Handler();
		pollRunnable = new MainPollTask(this);
		pollHandler.post(pollRunnable);
	}

	/**
	 * stopped is set before the callbacks are removed. The waiting dialog is dismissed and
	 * dropped, and the SMS observer is unregistered but stays in contentObserver.
	 */
	final void stopPolling() {
		stopped = true;
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
		if (pollHandler != null) {
			pollHandler.removeCallbacks(pollRunnable);
			pollHandler = null;
			pollRunnable = null;
		}
		if (contentObserver != null) {
			getContentResolver().unregisterContentObserver(contentObserver);
		}
	}

	public void updateBadge() {
		int count = DataGateway.getUnreadCount();
		messageTab.setBadge(count);
	}

	/**
	 * Scans every running service (the limit is Integer.MAX_VALUE) for GetUserService's class
	 * name, despite the method's name.
	 */
	final boolean isPushServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (GetUserService.class.getName().equals(service.service.getClassName()))
				return true;
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, including handleNotifyJump, read the new intent
		// instead of the launch one.
		setIntent(intent);
		handleNotifyJump();
	}

	private void handleNotifyJump() {
		// A notification carrying "notifyJumpTo" brings the user back to the message tab with the
		// drawer closed.
		if (getIntent().hasExtra("notifyJumpTo")) {
			closeDrawer();
			switchTab(309);
		}
	}

}
