/*
 * Lets the user pick a country, province and town calling code, previews the resulting prefix, and
 * then either rewrites one contact's number or saves the codes as the account default. The
 * intent's type picks the mode: 0 edits a contact number passed as "mobile", 1 shows only the OK
 * row, and 2 shows the default-code check row. The starting codes come from the parsed contact
 * number (type 0), the preset items in DataGateway, or the current user's profile, and
 * fillCodeFields snapshots them in the original* fields. buildPrefix copies the live choices into
 * the fields that handleBack and handleOk compare against that snapshot.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.core.data.model.CountryInfo;
import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.contactssync.ContactSyncHelper;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.dialog.TwoButtonDialog;
import com.melmerix.michat.e.request.RequestParams;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.view.CodeView;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.util.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCellNumberCodeActivity extends BaseActivity {
	private ComActionBar actionBar;
	private TextView hintText;

	private CodeView countryCodeView;
	private CodeView provinceCodeView;
	private CodeView townCodeView;

	private TextView countryText;
	private TextView cityText;
	private EditText numberEdit;


	LinearLayout numberLayout;
	private LinearLayout checkLayout;
	private LinearLayout okLayout;
	private CheckBox hasIntlCheck;
	private Button okDefButton;

	CountryInfo countryCode;
	CountryInfo provinceCode;
	private CountryInfo townCode;
	/**
	 * Preset codes, keyed by the same numbers used as request codes: 900 country, 901 province,
	 * 902 town.
	 */
	private HashMap<Integer, CountryInfo> codeMap;

	private String mobile = ""; // set to contacts
	private String contactNumber = ""; // contacts'profile already has a contacts
										// number

	private String originalCountryValue = "";
	/**
	 * Snapshot taken by fillCodeFields; the province pair also holds the town's values when a town
	 * is present, because fillCodeFields writes the town last.
	 */
	private String originalCountryName = "";
	private String originalProvinceValue = "";
	private String originalProvinceName = "";

	/**
	 * Current values, refreshed by buildPrefix; townValue and townName hold the town's code and
	 * name, or else the province's when the province has a code.
	 */
	private String countryValue = "";
	private String countryName = "";
	private String townName = "";
	private String townValue = "";

	/**
	 * 0, 1 or 2 from the intent; any other value leaves the hint, check and OK rows as laid out,
	 * and only the number row is set.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_number_code);

		// Views must be bound before readIntent, whose updateViewsByType writes to them, and type
		// and contactNumber must be set before loadCodeData reads them.
		bindViews();

		bindListeners();

		readIntent();

		loadCodeData();
	}

	private void readIntent() {
		if (getIntent().hasExtra("type")) {
			type = getIntent().getIntExtra("type", 0);
		}
		if (getIntent().hasExtra("mobile")) {
			mobile = getIntent().getStringExtra("mobile");
		}
		updateViewsByType();
	}

	private void updateViewsByType() {
		switch (type) {
		case 0:
			hintText.setText(R.string.hint_set_contacts);
			hintText.setVisibility(View.VISIBLE);
			checkLayout.setVisibility(View.GONE);
			okLayout.setVisibility(View.VISIBLE);
			// contactNumber is what DataGateway has stored for this mobile; when it is empty,
			// loadCodeData falls back to the preset codes, and hasChanged reports a change for any
			// type except 2.
			contactNumber = DataGateway.getFormatMobile(mobile);
			break;
		case 1:
			hintText.setVisibility(View.GONE);
			okLayout.setVisibility(View.VISIBLE);
			checkLayout.setVisibility(View.GONE);
			break;

		case 2:
			hintText.setText(R.string.hint_set_def);
			hintText.setVisibility(View.VISIBLE);
			// LinkMovementMethod lets the spans set below receive taps.
			hintText.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = hintText.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) hintText.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// clearSpans drops the original URLSpans from the copy, so each link range ends up
				// with only a CodeRuleSpan built from that link's URL, at the same start and end.
				style.clearSpans();
				for (URLSpan url : urls) {
					CodeRuleSpan ruleSpan = new CodeRuleSpan(this, url.getURL());
					style.setSpan(ruleSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				hintText.setText(style);
			}
			okLayout.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		// The number row shows only when a mobile was passed in, prefilled with it; handleOk
		// requires a number only while this row is visible.
		if (TextUtils.isEmpty(mobile)) {
			numberLayout.setVisibility(View.GONE);
		} else {
			numberLayout.setVisibility(View.VISIBLE);
			numberEdit.setText(mobile);
		}
	}

	private void loadCodeData() {
		if (type == 0) {
			// Type 0 with a stored contact number takes its codes from that number and returns,
			// skipping the presets.
			if (!TextUtils.isEmpty(contactNumber)) {
				RequestParams userInfo = PhoneUtils.parseParams(contactNumber);
				applyAccountInfo(userInfo);
				fillCodeFields();
				return;
			}
		}

		codeMap = DataGateway.getPresetItems();

		// Only a null map triggers the profile fallback; an empty map leaves all three codes
		// unset.
		if (codeMap != null) {

			if (codeMap.containsKey(900)) {
				countryCode = codeMap.get(900);
			}
			if (codeMap.containsKey(901)) {
				provinceCode = codeMap.get(901);
			}
			if (codeMap.containsKey(902)) {
				townCode = codeMap.get(902);
			}

		} else {// account profile codes
			applyAccountInfo(MichatApplication.currentUser);
		}

		fillCodeFields();

	}

	private void fillCodeFields() {
		if (null != this.countryCode) {
			showCountry();

			// Setting the value and the original together makes a freshly loaded screen compare as
			// unchanged.
			this.originalCountryValue = this.countryValue = this.countryCode.code;
			this.originalCountryName = this.countryName = this.countryCode.name;
		}
		if (this.provinceCode != null) {
			showProvince();
			// A province with an empty code is shown but is not copied into the compared fields.
			if (!TextUtils.isEmpty(this.provinceCode.code)) {
				this.originalProvinceValue = this.townValue = this.provinceCode.code;
				this.originalProvinceName = this.townName = this.provinceCode.name;
			}
		}
		if (this.townCode != null) {
			showTown();
			// The town is written last, so its code and name replace the province's in both pairs.
			this.originalProvinceValue = this.townValue = this.townCode.code;
			this.originalProvinceName = this.townName = this.townCode.name;
		}
	}

	private void applyAccountInfo(RequestParams userInfo) {
		if (userInfo != null) {

			if (!TextUtils.isEmpty(userInfo.countryCode)) {
				countryCode = new CountryInfo();
				countryCode.setCode(userInfo.countryCode);
				countryCode.name = userInfo.countryName;
			}

			// Province and town are both looked up from the one area code; neither is touched when
			// the area code is empty.
			if (!TextUtils.isEmpty(userInfo.areaCode)) {
				provinceCode = DataGateway.findProvinceByAreaCode(userInfo.areaCode);
				townCode = DataGateway.findTownByAreaCode(userInfo.areaCode);
			}
		} else {
			// With no profile, the default is country code "86", named by the def_country string.
			countryCode = new CountryInfo();
			countryCode.setCode("86");
			countryCode.name = getString(R.string.def_country);
		}
	}

	private void showCountry() {
		countryCodeView.setHint(R.string.country_hint);
		countryCodeView.setName(countryCode.getName());
		countryCodeView.setCode(countryCode.getCode(), true);

		String result = String.format(getString(R.string.code_country), countryCode.getCode());
		countryText.setText(result);

	}

	private void setProvinceVisible(boolean visible) {
		if (visible) {
			showProvince();
			// An empty province code lets the town level decide: DataGateway.find(provinceCode)
			// supplies a town, or the town row is hidden. A province with its own code always
			// hides the town row.
			if (TextUtils.isEmpty(provinceCode.getCode())) {
				townCode = DataGateway.find(provinceCode);
				if (townCode != null) {
					setTownVisible(true);
				} else {
					setTownVisible(false);
				}
			} else {
				setTownVisible(false);
			}
		} else {
			// Hiding clears provinceCode and, through setTownVisible(false), townCode, so
			// buildPrefix and saveCodes skip both levels.
			provinceCode = null;
			provinceCodeView.setVisibility(View.GONE);
			setTownVisible(visible);
		}
	}

	private void showProvince() {
		provinceCodeView.setVisibility(View.VISIBLE);
		provinceCodeView.setHint(R.string.province_hint);
		provinceCodeView.setName(this.provinceCode.getName());
		provinceCodeView.setCode(this.provinceCode.getCode(), false);
	}

	private void setTownVisible(boolean visible) {
		if (visible) {
			showTown();
		} else {
			// Clearing townCode keeps a hidden town out of buildPrefix and saveCodes.
			townCode = null;
			townCodeView.setVisibility(View.GONE);
			cityText.setVisibility(View.GONE);
		}
	}

	private void showTown() {
		townCodeView.setVisibility(View.VISIBLE);
		townCodeView.setHint(R.string.town_hint);
		townCodeView.setName(townCode.getName());
		String prefix = townCode.getCode();
		townCodeView.setCode(prefix, false);
		// cityText mirrors the town code and is hidden when that code is empty.
		if (TextUtils.isEmpty(prefix)) {
			cityText.setVisibility(View.GONE);
		} else {
			cityText.setVisibility(View.VISIBLE);
			cityText.setText(prefix);
		}
	}

	protected void bindListeners() {
		actionBar.setBackClickListener(clickListener);
		// The tags 900, 901 and 902 match the request codes handled in onActivityResult.
		countryCodeView.setTaggedNameClickListener(900, clickListener);
		provinceCodeView.setTaggedNameClickListener(901, clickListener);
		townCodeView.setTaggedNameClickListener(902, clickListener);

		// okLayout and okDefButton share tag 210 and the same listener.
		okLayout.setTag(210);
		okLayout.setOnClickListener(clickListener);
		numberEdit.setOnFocusChangeListener(new FocusBackgroundListener(this));
		
		okDefButton.setTag(210);
		okDefButton.setOnClickListener(clickListener);
	}

	/**
	 * Created while the activity is being constructed, before onCreate, so bindListeners can
	 * attach it.
	 */
	View.OnClickListener clickListener = new CellCodeClickListener(this);

	final void handleBack() {
		// buildPrefix refreshes countryValue, countryName, townValue and townName from the current
		// selection before they are compared. For example, a snapshot province value of "20" with
		// townValue now "21" takes the save-dialog path.
		buildPrefix();
		// nothing changed: close directly, otherwise ask whether to save
		if (originalCountryValue.equals(countryValue)
				&& countryName.equals(originalCountryName)
				&& (!TextUtils.isEmpty(originalProvinceValue) || TextUtils.isEmpty(townValue))
				&& (TextUtils.isEmpty(originalProvinceValue) || originalProvinceValue.equals(townValue))
				&& (!TextUtils.isEmpty(originalProvinceName) || TextUtils.isEmpty(townName))
				&& (TextUtils.isEmpty(originalProvinceName) || originalProvinceName.equals(townName))) {

			finish();
		} else {
			TwoButtonDialog saveDialog = new TwoButtonDialog();
			saveDialog.setPositiveListener(new ConfirmClickListener(this));

			saveDialog.setNegativeListener(new CloseClickListener(this));

			saveDialog.show(getSupportFragmentManager(), null);
		}
	}

	protected void handleOk() {
		String mobile = numberEdit.getText().toString().trim();
		// An empty number is rejected only while the number row is visible; when the row is
		// hidden, the prefix alone is used.
		if (numberLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mobile)) {
			showToast(R.string.input_mbno);
		} else {
			// buildNumber runs before hasChanged because its buildPrefix call updates the values
			// that hasChanged compares.
			String number = buildNumber(mobile);
			Intent intent = new Intent();
			if (hasChanged(mobile)) {
				saveSelection(number);

				// "flag" carries the mobile the screen was opened with, and "mobile" carries the
				// new full number, which is the prefix followed by the typed digits.
				intent.putExtra("flag", this.mobile);
				intent.putExtra("mobile", number);
			} else {
				// With nothing changed, no codes or contacts are saved, but pushNewUserId still
				// clears tables and sends its broadcast.
				pushNewUserId();
			}

			// The result is RESULT_OK in both branches; the extras are present only after a
			// change.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private boolean hasChanged(String mobile) {
		// Besides code changes, any type other than 2 counts as changed when no stored contact
		// number exists or the typed number differs from the one passed in. && binds tighter than
		// ||, so each two-operand && reads as one alternative.
		return !originalCountryValue.equals(countryValue)
				|| !countryName.equals(originalCountryName)
				|| (TextUtils.isEmpty(originalProvinceValue) && (!TextUtils.isEmpty(townValue)))
				|| (!TextUtils.isEmpty(originalProvinceValue)) && (!originalProvinceValue.equals(townValue))
				|| (TextUtils.isEmpty(originalProvinceName) && (!TextUtils.isEmpty(townName)))
				|| (!TextUtils.isEmpty(originalProvinceName)) && (!originalProvinceName.equals(townName))
				|| (type != 2 && TextUtils.isEmpty(contactNumber))
				|| (type != 2 && !mobile.equals(this.mobile));
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * The parameter is the new full number and shadows the field; this.mobile is the number the
	 * screen was opened with.
	 */
	private void saveSelection(String mobile) {
		if (type == 2) {
			saveCodes();
			pushNewUserId();
		} else {
			// For types other than 2, nothing is saved unless a mobile was passed in. In that case
			// the new format is stored under the old number, friend info is requested for the new
			// number, and the old contactNumber entry is deleted from contacts.
			if (!TextUtils.isEmpty(this.mobile)) {// from profile
												// contacts
				DataGateway.saveFormatMobile(this.mobile, mobile);
				ArrayList<String> list = new ArrayList<String>();
				list.add(mobile);
				TaskLauncher.fetchFriendInfo(this, list);
				ContactSyncHelper.deleteContact(contactNumber);
			}
		}

	}

	private void saveCodes() {
		if (null != countryCode) {
			// Levels are saved as 0 for country, 1 for province and 2 for town.
			DataGateway.saveDefCode(countryCode, 0);
			MichatApplication.defaultCountryCode = countryCode.code;
		}
		if (null != provinceCode) {
			DataGateway.saveDefCode(provinceCode, 1);
			// A province with an empty code leaves defaultAreaCode as it was; a town, when
			// present, then overwrites it with its own code.
			if (!TextUtils.isEmpty(provinceCode.code)) {
				MichatApplication.defaultAreaCode = provinceCode.code;
			}
		}
		if (null != townCode) {
			DataGateway.saveDefCode(townCode, 2);
			MichatApplication.defaultAreaCode = townCode.code;
		}
	}

	private void pushNewUserId() {
		// The check box chooses which DataGateway tables are cleared before the "push_new_userid"
		// broadcast is sent.
		if(!hasIntlCheck.isChecked()) {
			DataGateway.clearInvalidFormats();
		}
		else if(hasIntlCheck.isChecked()) {
			DataGateway.clearMobileTables();
		}
	
		sendBroadcast(new Intent("push_new_userid"));
	}

	private String buildNumber(String mobile) {
		return buildPrefix() + mobile;
	}

	/**
	 * Each present level with a code adds its code and "-". For example, country "44" plus
	 * province "20" with no town gives "0044-20-", and buildNumber appends the mobile.
	 */
	private String buildPrefix() {
		String newNumber = "";

		if (this.countryCode != null) {
			newNumber = "00" + this.countryCode.getCode() + "-";
			// Besides building the string, this records the live selection in the fields that
			// handleBack and hasChanged compare.
			this.countryValue = this.countryCode.code;
			this.countryName = this.countryCode.name;
		}

		if (this.provinceCode != null) {
			String prefix = this.provinceCode.getCode();
			if (!TextUtils.isEmpty(prefix)) {
				newNumber += prefix + "-";
				// The province fills townValue and townName only when it has a code; a present
				// town replaces them next, even when its own code is empty.
				this.townValue = this.provinceCode.code;
				this.townName = this.provinceCode.name;
			}
		}
		if (this.townCode != null) {
			String prefix = this.townCode.getCode();
			if (!TextUtils.isEmpty(prefix)) {
				newNumber += prefix + "-";
			}

			this.townValue = this.townCode.code;
			this.townName = this.townCode.name;
		}

		return newNumber;
	}

	protected void bindViews() {
		actionBar = (ComActionBar) findViewById(R.id.actionbar);
		actionBar.hideBack();
		actionBar.setTitle(R.string.num_code);

		hintText = (TextView) findViewById(R.id.hint_tv);
		countryCodeView = (CodeView) findViewById(R.id.country_cv);
		provinceCodeView = (CodeView) findViewById(R.id.province_cv);
		townCodeView = (CodeView) findViewById(R.id.town_cv);
		numberLayout = (LinearLayout) findViewById(R.id.num_layout);
		countryText = (TextView) findViewById(R.id.country_tv);
		cityText = (TextView) findViewById(R.id.city_tv);
		numberEdit = (EditText) findViewById(R.id.num_et);

		// profile option for default account mobile code
		checkLayout = (LinearLayout) findViewById(R.id.check_layout);
		hasIntlCheck = (CheckBox) findViewById(R.id.had_intl_cb);
		// Unchecked by default, so pushNewUserId calls clearInvalidFormats unless the user ticks
		// the box.
		hasIntlCheck.setChecked(false);

		okDefButton = (Button) findViewById(R.id.ok_def_btn);
		okLayout = (LinearLayout) findViewById(R.id.ok_layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results, and a null "data" extra, leave the selection unchanged.
		if (resultCode == RESULT_OK && data != null) {
			CountryInfo entity = (CountryInfo) data
					.getSerializableExtra("data");

			if(entity!=null){
				switch (requestCode) {
					case 900:
						this.countryCode = entity;
						this.showCountry();
						// A new country resets the lower levels: DataGateway.find(countryCode)
						// gives its province, or setProvinceVisible(false) clears both province
						// and town.
						this.provinceCode = DataGateway.find(countryCode);
						if (this.provinceCode != null) {
							setProvinceVisible(true);
						}
						else {
							setProvinceVisible(false);
						}
						break;
					case 901:
						// A new province re-evaluates the town level through
						// setProvinceVisible(true).
						this.provinceCode = entity;
						setProvinceVisible(true);
						break;
					case 902:
						this.townCode = entity;
						
						this.setTownVisible(true);
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
