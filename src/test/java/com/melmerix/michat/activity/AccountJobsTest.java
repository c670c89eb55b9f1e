/*
 * Drives the app's account screens under Robolectric against the server and accounts inherited
 * from AppTestBase. It covers welcome, login, registration, password reset by SMS and by old
 * password, country and area codes, the about and agreement screens, and registration by SMS from
 * the main screen. Work the app does off the main thread is waited for with await, which polls a
 * condition. Work posted to the main thread is run with the main looper's idle and idleFor.
 * Results are read back as started intents, toasts, dialogs or the profile that DataGateway
 * stores.
 */
package com.melmerix.michat.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.task.constant.TaskExtras;
import com.manager.task.core.TaskResult;
import com.melmerix.michat.AppTestBase;
import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.task.AddFriendTask;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.core.data.model.CountryInfo;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.dialog.PhoneHintDialog;
import com.melmerix.michat.e.request.RequestParams;
import com.melmerix.michat.view.AccountView;
import com.melmerix.michat.view.LabelEditText;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {

	/** The default codes a test sets are process-wide statics. */
	@After
	public void forgetDefaultCodes() {
		// Without this, codes picked in countryCodesForLoginDefaultsAndReceivers would change
		// number formatting in tests that run later in the same process.
		MichatApplication.defaultCountryCode = "";
		MichatApplication.defaultAreaCode = "";
		MichatApplication.defaultCode = "00";
	}

	private static String text(int id) {
		// Resource strings are compared as text because toasts are read back as text.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static Intent awaitStarted(Activity activity) {
		// getNextStartedActivity consumes the intent it returns, so the one found is kept in this
		// slot and returned rather than read again.
		Intent[] next = new Intent[1];
		await("a started screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void awaitToast(int id) {
		// Only the latest toast is compared, so a toast shown later by other work can hide the one
		// waited for.
		await("toast " + text(id), () -> text(id).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void startOffersLoginAndRegisterWithoutProfile() {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		// Right after setup the delayed step has not yet run, so the image shows and the buttons
		// are gone until idleFor moves the clock.
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_img_layout).getVisibility());
		assertEquals(View.GONE, welcome.findViewById(R.id.welcome_btn_layout).getVisibility());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_btn_layout).getVisibility());
		// Without a stored profile the screen stays put and starts nothing.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void startGoesToMainScreenWithStoredProfile() {
		// A direct login as ME must return code 0 before the screen is built, so a profile is
		// there when WelcomeActivity starts.
		assertEquals(0, new AddFriendTask(ME, PW, true).execute(null).getCode());
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	/**
	 * Opens a fresh LoginActivity on every call and fills both fields. It calls the click handler
	 * directly with a null view, so the handler must not need its view.
	 */
	private static LoginActivity typeLogin(String number, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		AccountView account = login.findViewById(R.id.login_account);
		account.accountInput.setText(number);
		account.setPassword(password);
		login.onClickLogin(null);
		return login;
	}

	@Test
	public void loginChecksFieldsAndPassword() {
		typeLogin("13800000001", "");
		// An empty password is refused before any request, so its toast is present at once without
		// waiting.
		assertEquals(text(R.string.hint_pw_err), ShadowToast.getTextOfLatestToast());
		typeLogin("13800000001", "wrong12");
		// Wrong password and unknown number are refused by the server, so their toasts come from a
		// background reply and are awaited.
		awaitToast(R.string.user_passerr);
		typeLogin("13800000077", PW);
		awaitToast(R.string.user_nouser);
		LoginActivity login = typeLogin("13800000001", PW);
		Intent main = awaitStarted(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("login", main.getStringExtra("from"));
		assertEquals(ME, DataGateway.getCurrentUserProfile().userName);
	}

	@Test
	public void expiredSessionOpensLoginInPlaceOfTheScreen() {
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		TaskResult expired = new TaskResult();
		// AboutActivity serves as any screen here: code -905 handed to onTaskResult with request
		// 1007 must finish it and start LoginActivity.
		expired.setCode(-905);
		about.get().onTaskResult(1007, expired);
		assertTrue(about.get().isFinishing());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(about.get()).getNextStartedActivity()).setup().get();
		// Destroying the old screen only after the login exists checks that its removal leaves the
		// login on top of activityStack.
		about.destroy();
		assertEquals(login, MichatApplication.activityStack.peek());
		assertFalse(MichatApplication.activityStack.contains(about.get()));
	}

	@Test
	public void registerWithNumberAndPasswordOpensMainScreenLoggedIn() {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		register.login_account.accountInput.setText("13800000055");
		register.login_account.setPassword("newpass1");
		register.onClickRegister(null);
		Intent main = awaitStarted(register);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The typed number comes back with a 0086- prefix, and the password is passed on unchanged
		// in the extras.
		assertEquals("0086-13800000055", main.getStringExtra("suer"));
		assertEquals("newpass1", main.getStringExtra(TaskExtras.EXTRA_PASSWORD));
		// MainActivity logs in with the extras it was given, which is seen through the stored
		// profile's user name.
		Robolectric.buildActivity(MainActivity.class, main).setup();
		await("the login", () -> "0086-13800000055".equals(DataGateway.getCurrentUserProfile().userName));
	}

	@Test
	public void forgotPasswordBySmsThenSetNewPassword() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.accountView.accountInput.setText("13800000001");
		login.onClickForgetPW(null);
		Intent forgot = shadowOf(login).getNextStartedActivity();
		assertEquals(ME, forgot.getStringExtra(TaskExtras.EXTRA_ACCOUNT));
		SendSMSToGatewayActivity gateway = Robolectric.buildActivity(SendSMSToGatewayActivity.class, forgot).setup().get();
		// The gateway number arrives from the server in the background; once region is set, idle
		// shows the hint dialog posted to the main looper.
		await("the gateway number", () -> !gateway.account.region.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		PhoneHintDialog hint = (PhoneHintDialog) gateway.getSupportFragmentManager().getFragments().get(0);
		assertEquals("To reset your password, an SMS with the text " + gateway.account.host + " is sent to " + gateway.account.region + ".",
				((TextView) hint.getDialog().findViewById(R.id.message_tv)).getText().toString());
		// Confirming the hint starts an SMS intent to region with the text in sms_body.
		gateway.onClick(null, 0);
		Intent sms = shadowOf(gateway).getNextStartedActivity();
		assertEquals(Uri.parse("smsto:" + gateway.account.region), sms.getData());
		// The SMS is handed to the server as sent from ME, since nothing here carries it over a
		// phone network.
		assertTrue(server.server.receiveSms(ME, sms.getStringExtra("sms_body")));
		// Notifying the SMS content URI makes the screen ask the server again, and it then moves
		// on to ModifyPasswordActivity with the number.
		gateway.getContentResolver().notifyChange(Uri.parse("content://sms"), null);
		Intent reset = awaitStarted(gateway);
		assertEquals(ModifyPasswordActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals(ME, reset.getStringExtra("mobile"));
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, reset).setup().get();
		((LabelEditText) modify.findViewById(R.id.et_new_password)).setText("brandnew1");
		// Coming from the reset, the change starts MainActivity as a new task carrying the number
		// and the new password.
		modify.changePW(null);
		Intent main = awaitStarted(modify);
		assertEquals(ME, main.getStringExtra("suer"));
		assertEquals("brandnew1", main.getStringExtra(TaskExtras.EXTRA_PASSWORD));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// A login with the new password proves that the server stored it.
		assertEquals(0, new AddFriendTask(ME, "brandnew1", true).execute(null).getCode());
	}

	@Test
	public void changePasswordRefusesWrongOldPassword() {
		// A stored login is needed so the old password can be checked against the server.
		assertEquals(0, new AddFriendTask(ME, PW, true).execute(null).getCode());
		ModifyPasswordActivity modify = Robolectric.setupActivity(ModifyPasswordActivity.class);
		LabelEditText old = modify.findViewById(R.id.et_old_password);
		((LabelEditText) modify.findViewById(R.id.et_new_password)).setText("brandnew1");
		old.setText("wrong12");
		modify.changePW(null);
		awaitToast(R.string.user_passerr);
		old.setText(PW);
		modify.changePW(null);
		awaitToast(R.string.set_new_password_success);
		// After success the profile's token holds the new password.
		assertEquals("brandnew1", DataGateway.getCurrentUserProfile().token);
		assertTrue(modify.isFinishing());
	}

	/**
	 * Opens NameCodeActivity with the given request, waits for its list, and clicks every row
	 * whose code or name equals code. It returns the CountryInfo under data in the activity's
	 * result intent. If several rows match, the result set last is the one read. If none match,
	 * getResultIntent is null and this throws.
	 */
	private static CountryInfo pickCountry(Intent request, String code) {
		NameCodeActivity names = Robolectric.buildActivity(NameCodeActivity.class, request).setup().get();
		await("the country list", () -> names.adapter.getCount() > 0);
		ListView list = names.findViewById(R.id.name_code);
		for (int i = 0; i < names.adapter.getCount(); i++) {
			CountryInfo item = (CountryInfo) names.adapter.getItem(i);
			if (code.equals(item.getCode()) || code.equals(item.getName())) {
				list.performItemClick(null, i, i);
			}
		}
		return (CountryInfo) shadowOf(names).getResultIntent().getSerializableExtra("data");
	}

	@Test
	public void countryCodesForLoginDefaultsAndReceivers() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.country_code_tv).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(900, pick.requestCode);
		CountryInfo uk = pickCountry(pick.intent, "44");
		// Robolectric does not hand a result back by itself, so onActivityResult is called with
		// request code 900 directly.
		login.onActivityResult(900, Activity.RESULT_OK, new Intent().putExtra("data", uk));
		assertEquals("+44", ((TextView) login.findViewById(R.id.country_code_tv)).getText().toString());

		// Default codes China, Guangdong, Shenzhen: after a login a local number takes the town's code.
		SelectCellNumberCodeActivity defaults = Robolectric.buildActivity(SelectCellNumberCodeActivity.class,
				new Intent().putExtra("type", 2)).setup().get();
		// Each row pairs with request code 900 + i, so the picks go back as country (900),
		// province (901), then town (902).
		int[] rows = { R.id.country_cv, R.id.province_cv, R.id.town_cv };
		String[] picks = { "86", "Guangdong", "Shenzhen" };
		for (int i = 0; i < rows.length; i++) {
			defaults.findViewById(rows[i]).findViewById(R.id.code_layout).performClick();
			Intent codes = shadowOf(defaults).getNextStartedActivityForResult().intent;
			defaults.onActivityResult(900 + i, Activity.RESULT_OK, new Intent().putExtra("data", pickCountry(codes, picks[i])));
		}
		defaults.findViewById(R.id.ok_def_btn).performClick();
		// Saving stores the picks for the user, and loadUserConfig(ME) loads them back before
		// formatting.
		MichatApplication.loadUserConfig(ME);
		// A local number gets the country and town codes: 61234567 becomes 0086-755-61234567,
		// while 025-436789 keeps its own area code as 0086-25-436789.
		assertEquals("0086-755-61234567", new RequestParams().formatNumber("61234567"));
		assertEquals("0086-755-83216549", new RequestParams().formatNumber("83216549"));
		assertEquals("0086-25-436789", new RequestParams().formatNumber("025-436789"));

		SelectCellNumberCodeActivity receiver = Robolectric.buildActivity(SelectCellNumberCodeActivity.class,
				new Intent().putExtra("type", 1).putExtra("mobile", "7700900123")).setup().get();
		// With type 1 the result carries the raw number as flag and the formatted one as mobile.
		receiver.findViewById(R.id.ok_layout).performClick();
		Intent result = shadowOf(receiver).getResultIntent();
		assertEquals("7700900123", result.getStringExtra("flag"));
		assertEquals("0086-755-7700900123", result.getStringExtra("mobile"));
		// A town picked without an area code adds no part to the number.
		CountryInfo anyTown = new CountryInfo();
		// This CountryInfo has a name but no code, given as the town pick through request 902.
		anyTown.name = "Any town";
		SelectCellNumberCodeActivity noCode = Robolectric.buildActivity(SelectCellNumberCodeActivity.class,
				new Intent().putExtra("type", 1).putExtra("mobile", "7700900789")).setup().get();
		noCode.onActivityResult(902, Activity.RESULT_OK, new Intent().putExtra("data", anyTown));
		noCode.findViewById(R.id.ok_layout).performClick();
		assertEquals("0086-7700900789", shadowOf(noCode).getResultIntent().getStringExtra("mobile"));

		SelectCellNumberCodeActivity contact = Robolectric.buildActivity(SelectCellNumberCodeActivity.class,
				new Intent().putExtra("type", 0).putExtra("mobile", "7700900456")).setup().get();
		// With type 0 the formatting is saved for the contact's number, which getFormatMobile then
		// returns.
		contact.findViewById(R.id.ok_layout).performClick();
		assertEquals("0086-755-7700900456", DataGateway.getFormatMobile("7700900456"));
	}

	@Test
	public void aboutShowsVersionAndChecksForUpdate() throws IOException {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		TextView version = about.findViewById(R.id.about_tv_version);
		assertEquals("Version " + MichatApplication.getAppVersion(), version.getText().toString());
		version.performClick();
		awaitToast(R.string.version_noupdate);
		byte[] pkg = new byte[5000];
		// A seeded Random gives the same 5000 bytes every run, so the downloaded file can be
		// compared byte for byte.
		new Random(8).nextBytes(pkg);
		server.server.setUpdate("9.0", "michat.apk", pkg, "faster", false);
		version.performClick();
		// hasNewVersion turns true once the check's reply arrives, and the offer is then the
		// latest AlertDialog.
		await("the update offer", MichatApplication::hasNewVersion);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] view = new Intent[1];
		// The finished download starts a view intent on the file from the application context, so
		// it is looked for there.
		await("the downloaded update opened", () -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		File apk = new File(StoragePaths.appsDir, "michat.apk");
		assertEquals(Uri.fromFile(apk), view[0].getData());
		assertArrayEquals(pkg, Files.readAllBytes(apk.toPath()));
		// a failed download closes the progress without moving it to the background
		server.server.setUpdate("9.1", "michat-9.1.apk", new byte[0], "faster", false);
		version.performClick();
		// The earlier ProgressDialog can still be the latest dialog, so the wait ends only when
		// the new offer replaces it.
		await("the second offer", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast(R.string.file_download_err);
		// After running pending main-looper work, the error toast must still be the latest one,
		// and no notification may exist.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text(R.string.file_download_err), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(about.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
		about.findViewById(R.id.about_tv_agreement).performClick();
		assertEquals(AgreeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void agreementLoadsThePageOfTheLocale() {
		AgreeActivity agree = Robolectric.setupActivity(AgreeActivity.class);
		// Under the default English locale the _en page loads, and the home tab reloads the same
		// page.
		assertEquals("http://legal.example/agreement_en.html", shadowOf(agree.webView).getLastLoadedUrl());
		agree.findViewById(R.id.tab_item_home).performClick();
		assertEquals("http://legal.example/agreement_en.html", shadowOf(agree.webView).getLastLoadedUrl());
	}

	@Test
	public void registerBySmsFromTheMainScreen() {
		// With this account the main screen offers registration by SMS; after the new account logs
		// in, the stored account is empty.
		MichatApplication.setUserAccount("000000");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		await("the gateway hint", () -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PhoneHintDialog));
		PhoneHintDialog hint = (PhoneHintDialog) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof PhoneHintDialog).findFirst().get();
		((AlertDialog) hint.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = shadowOf(main).getNextStartedActivity();
		// Confirming the hint starts an SMS to the number held in the main screen's
		// userInfo.region.
		assertEquals(Uri.parse("smsto:" + main.userInfo.region), sms.getData());
		main.getContentResolver().notifyChange(Uri.parse("content://sms"), null);
		// The first poll comes before the gateway has the SMS; polling goes on.
		await("the first poll answered", () -> main.pollCount == 1 && main.pollState == 0);
		assertTrue(server.server.receiveSms("0086-13800000066", sms.getStringExtra("sms_body")));
		await("the new account logged in", () -> "0086-13800000066".equals(DataGateway.getCurrentUserProfile().userName));
		assertEquals("", MichatApplication.getUserAccount());
	}
}
