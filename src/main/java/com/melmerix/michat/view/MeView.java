/*
 * Shows either the user's own profile panel or a registration panel, chosen by an integer
 * registration state, together with a version line, settings and about entries, and a website
 * link. Construction inflates the layout, looks up the child views and fills fixed hint texts,
 * then attaches one shared tag-based click listener. Outside code supplies the phone number, the
 * state and the listeners for the register, modify and version views. Screens are started through
 * the context the view was built with.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.activity.AboutActivity;
import com.melmerix.michat.activity.AgreeActivity;
import com.melmerix.michat.activity.SelectCellNumberCodeActivity;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.util.PhoneUtils;

import java.util.Locale;

public class MeView extends LinearLayout {
	private Context ctx;
	private View rootView;
	private LinearLayout meInclude;
	private LinearLayout registerInclude;

	private TextView mobileTextView;
	private Button modifyButton;
	private ImageView personImageView;
	private TextView aboutTextView;
	private Button regButton;
	private TextView hintTextView;

	private TextView versionTextView;

	private TextView setTextView;

	private TextView aboutTv;
	private int regState = 0;
	private CheckBox agreementCheckBox;
	private TextView agreementTextView;
	private String mobile = "";
	private boolean hasNew = false;

	public MeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		init();
		bindListeners();
	}

	/**
	 * Must run after init, because setTextView, agreementTextView and aboutTv are only assigned
	 * there. Called earlier, the first setTag would throw a NullPointerException.
	 */
	private void bindListeners() {
		// tags tell the shared click listener which view was clicked
		setTextView.setTag(449);
		setTextView.setOnClickListener(clickListener);
		agreementTextView.setTag(402);
		agreementTextView.setOnClickListener(clickListener);
		aboutTv.setTag(326);
		aboutTv.setOnClickListener(clickListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * bindListeners hands it to the views.
	 */
	OnClickListener clickListener = new MeViewTagClickListener(this);

	private void init() {
		rootView = LayoutInflater.from(ctx).inflate(R.layout.view_me, this,
				true);

		registerInclude = (LinearLayout) rootView
				.findViewById(R.id.register_include);
		aboutTextView = (TextView) registerInclude
				.findViewById(R.id.about_textview);
		agreementTextView = (TextView) registerInclude
				.findViewById(R.id.agreement_tv);
		agreementCheckBox = (CheckBox) registerInclude
				.findViewById(R.id.agreement_cb);
		// The box starts checked, so isAgreementChecked returns true until the user clears it.
		agreementCheckBox.setChecked(true);

		String about = ctx.getString(R.string.about_hint);
		String beforeRegister = ctx.getString(R.string.about_hint_before_register);
		// The general hint is followed directly by the before-registration hint, with no separator
		// added.
		aboutTextView.setText(new StringBuilder(about).append(beforeRegister)
				.toString());
		hintTextView = (TextView) registerInclude
				.findViewById(R.id.hint_textview);
		regButton = (Button) registerInclude.findViewById(R.id.reg_btn);
		String sendMobileHint = ctx.getString(R.string.sendmobile_hint);
		// The hint string is parsed as HTML, so any markup in it is rendered as styling rather
		// than shown as text.
		hintTextView.setText(Html.fromHtml(sendMobileHint));
		meInclude = (LinearLayout) rootView.findViewById(R.id.me_include);
		personImageView = (ImageView) meInclude
				.findViewById(R.id.person_imageview);
		mobileTextView = (TextView) meInclude.findViewById(R.id.mobile_textview);
		modifyButton = (Button) meInclude.findViewById(R.id.modify_btn);

		versionTextView = (TextView) rootView.findViewById(R.id.version_tv);
		// The version line starts hidden, but updateVersion still sets its text and its
		// new-version marker.
		versionTextView.setVisibility(View.GONE);
		TextView websiteTextView = (TextView) (rootView
				.findViewById(R.id.emipian));
		websiteTextView.setOnClickListener(new MeViewActionClickListener(this));
		// Must come after versionTextView is found, since updateVersion writes to it.
		updateVersion();

		setTextView = (TextView) rootView.findViewById(R.id.set_tv);
		aboutTv = (TextView) rootView.findViewById(R.id.about_tv);
	}

	/**
	 * Each open method starts its screen from the context passed to the constructor.
	 */
	protected void openAgreement() {
		Intent intent = new Intent(ctx, AgreeActivity.class);
		ctx.startActivity(intent);
	}

	protected void openSelectCellNumber() {
		Intent intent = new Intent(ctx, SelectCellNumberCodeActivity.class);
		intent.putExtra("type", 2);
		ctx.startActivity(intent);
	}

	protected void openAbout() {
		Intent intent = new Intent(ctx, AboutActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 访问官网
	 */
	protected void openWebsite() {
		// Locales are compared with exact equals, so only the language-and-country pairs for
		// mainland China, Taiwan and Korea pick a localized page. Any other locale, including
		// Chinese with no country, gets the default page.
		Locale locale = MichatApplication.getLocale();
		String website;
		if (locale.equals(Locale.CHINA)) {
			website = "http://vendor.example";
		} else if (locale.equals(Locale.TAIWAN)) {
			website = "http://vendor.example/home_tc.html";
		} else if (locale.equals(Locale.KOREA)) {
			website = "http://vendor.example/home_kr.html";
		} else {
			website = "http://vendor.example/home_en.html";
		}
		Uri uri = Uri.parse(website);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ctx.startActivity(intent);
	}

	public void updateVersion() {
		String format = ctx.getString(R.string.version);
		// The version resource is a format string, and the application's version fills its
		// placeholder.
		String ver = String.format(format, MichatApplication.getAppVersion());
		versionTextView.setText(ver);
		// TextUtils.isEmpty treats null like an empty string. Any non-empty stored value for
		// config key 13 turns the new-version marker on, and anything else turns it off.
		if (!TextUtils.isEmpty(DataGateway.getConfigValue(13))) {
			setHasNew(true);
		} else {
			setHasNew(false);
		}
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * The raw number is kept for getMobile. The display text is formatted, put into
	 * register_mobile and parsed as HTML.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
		String mobileText = String.format(ctx.getString(R.string.register_mobile),
				PhoneUtils.formatNumber(this.mobile));
		mobileTextView.setText(Html.fromHtml(mobileText));
	}

	public int getRegState() {
		return regState;
	}

	public void setRegState(int regState) {
		this.regState = regState;
		updateViewState();
	}

	/**
	 * State 0 shows the profile panel and the settings entry. State 1 shows the registration panel
	 * and hides settings. Any other value leaves everything as it is. Each visibility is checked
	 * first, so repeating the same state changes nothing.
	 */
	private void updateViewState() {
		switch (regState) {
		case 0:
			// Only meInclude is checked here, so registerInclude is hidden only when meInclude was
			// not already visible.
			if (meInclude.getVisibility() != View.VISIBLE) {
				meInclude.setVisibility(View.VISIBLE);
				registerInclude.setVisibility(View.GONE);
			}
			if (setTextView.getVisibility() != View.VISIBLE) {
				setTextView.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			if (registerInclude.getVisibility() != View.VISIBLE) {
				meInclude.setVisibility(View.GONE);
				registerInclude.setVisibility(View.VISIBLE);
			}
			if (setTextView.getVisibility() != View.GONE) {
				setTextView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	public boolean isAgreementChecked() {
		return agreementCheckBox.isChecked();
	}

	/**
	 * Each setter stores the caller's tag on its view, so one listener shared by several views can
	 * tell them apart through getTag.
	 */
	public void setRegListener(int tag, View.OnClickListener onClickListener) {
		regButton.setTag(tag);
		regButton.setOnClickListener(onClickListener);
	}

	public void setModifyListener(int tag,
			View.OnClickListener onClickListener) {
		modifyButton.setTag(tag);
		modifyButton.setOnClickListener(onClickListener);
	}

	public void setVersionListener(int tag,
			View.OnClickListener onClickListener) {
		versionTextView.setTag(tag);
		versionTextView.setOnClickListener(onClickListener);
	}

	/**
	 * Only a change of value touches the drawable, so repeated calls with the same flag do no
	 * work.
	 */
	public void setHasNew(boolean newVersion) {
		if (hasNew != newVersion) {
			hasNew = newVersion;
			if (hasNew) {
				Drawable dr = ctx.getResources().getDrawable(
						R.drawable.icon_app_new_version);
				// setCompoundDrawables draws a drawable only within the bounds already set on it,
				// so the icon's bounds are set here to its minimum size.
				dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
				versionTextView.setCompoundDrawables(null, null, dr, null);// 设置到右边
			} else {
				versionTextView.setCompoundDrawables(null, null, null, null);
			}
		}

	}
}
