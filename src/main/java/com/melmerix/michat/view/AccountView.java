/*
 * Combines a country-code label, an account field, an optional "more" button and a password row
 * into one input block, and keeps per-type account text as the user switches input type. Type 0 is
 * a phone number, types 1 and 2 are other kinds, and tagged compound buttons switch between them
 * through onCheckedChanged. The label text is the shared source of the country code:
 * setCountryCode writes "+code", getCountryCode parses it back, and both refresh the hint.
 * getCountryMbno joins the label and the typed number and hands the result to RequestParams for
 * formatting.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmerix.core.data.model.CountryInfo;
import com.melmerix.michat.R;
import com.melmerix.michat.StyleableAttrs;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.e.request.RequestParams;
import com.melmerix.util.PhoneUtils;

/**
 * Registered elsewhere as the checked-change listener of type buttons whose tags are 405, 406 and
 * 407.
 */
public class AccountView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	private View rootView;
	Context context;
	private RelativeLayout accountLayout;
	private RelativeLayout pwLayout;
	private TextView countryCodeView;
	public EditText accountInput;
	public EditText passwordInput;
	/**更多按钮.*/
	private ImageView moreButton;
	/** 输入类型：0为手机号，1、2为其他类型. */
	private int currentType = 0;
	
	/**
	 * Stored through the setters below; the input fields themselves get the listeners built in
	 * initListeners.
	 */
	OnFocusChangeListener accountFocusListener;
	OnFocusChangeListener pwdFocusListener;
	
	/**
	 * Refreshed from the input only while the type is 0; otherwise it keeps the value last given
	 * to setMbno.
	 */
	private String mbno;
	private String mbnoHint;
	
	private String passwdHint;
	/**
	 * 手机号时的值.
	 */
	private String savedMobile;
	/**
	 * type1时的值.
	 */
	private String savedType1;
	/**
	 * type2时的值.
	 */
	private String savedType2;
	/**
	 * 密码.
	 */
	private String password;
	/**区间码.*/
	private String countryCode;
	/**是否是登录页,默认为true.*/
	private boolean isLogin = true;
	
	private ItemSelectListener typeListener;
	private boolean startHidden = false;
	private boolean hasMoreButton = false;
	@SuppressWarnings("unused")
	private int mbnoInputType;
	/**
	 * Supplies the region code to getCountryMbno when set; set through setCountryMode.
	 */
	private CountryInfo countryInfo = null;
	/**
	 * Reads no XML attributes, so the label keeps the "+86" set in initViews and countryCode stays
	 * unset until getCountryCode or setCountryCode is called.
	 */
	public AccountView(Context context) {
		super(context);
		this.context=context;
		initViews();
		initListeners();
	}

	public AccountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
		initListeners();
		
		// Index 3 of the AccountView styleable is read as the initial country code.
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.AccountView);
		countryCode = array.getString(3);
		if(!TextUtils.isEmpty(countryCode)){
			setCountryCode(countryCode);
		}

		// startHidden turns the password row off even though isLogin defaults to true.
		if (startHidden) {
			isLogin = false;
		}
		setPwdLayoutVisible(isLogin);
		// setCountryCode ignores empty values, so this replaces the code from the attribute only
		// when defaultCountryCode is non-empty.
		setCountryCode(MichatApplication.defaultCountryCode);
	}
	private void initViews() {
		// Attaches the layout directly to this view, so the child views below exist before any
		// listener or setter touches them.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_account_input, this, true);
		accountLayout = (RelativeLayout) rootView.findViewById(R.id.account_layout);
		pwLayout= (RelativeLayout) rootView.findViewById(R.id.pw_layout);
		countryCodeView = (TextView) rootView.findViewById(R.id.country_code_tv);
		accountInput = (EditText) rootView.findViewById(R.id.account_id_et);
		passwordInput = (EditText) rootView.findViewById(R.id.account_psd_et);
		moreButton = (ImageView) rootView.findViewById(R.id.account_more);
		setPasswdHint(R.string.mi_pw);
		// Default label, later read back by getCountryCode as "86".
		countryCodeView.setText("+86");
	}
	private void initListeners(){
		// setOnCountryCodeClickListener can replace this default click handler.
		countryCodeView.setOnClickListener(new AccountViewClickListener(this));
		setOnPwdFocusChangeListener(new PasswordFocusListener(this));
		setOnAccountFocusChangeListener(new AccountFocusListener(this));
		accountInput.setOnFocusChangeListener(new AccountFocusChainListener(this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusChainListener(this));
		
	}
	
	/**
	 * 帐号输入框背景.
	 * @param isFocused
	 */
	public void setAccountLayoutBackground(boolean isFocused){
		if(isFocused){
			accountLayout.setBackgroundResource(R.drawable.bg_edittext_focused);
		}else{
			accountLayout.setBackgroundResource(R.drawable.bg_edittext_normal);
		}
	}
	/**
	 * 密码输入框背景.
	 * @param isFocused
	 */
	public void setPWLayoutBackground(boolean isFocused){
		if(isFocused){
			pwLayout.setBackgroundResource(R.drawable.bg_edittext_focused);
		}else{
			pwLayout.setBackgroundResource(R.drawable.bg_edittext_normal);
		}
	}
	/**
	 * 切换帐号输入类型.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int currentType;
		if(isChecked){
			// Assumes every button wired here has an Integer tag; a missing tag makes the unboxing
			// fail.
			int tag= (Integer) buttonView.getTag();
			switch (tag) {
			case 405:
				showCountryCode();
				currentType = 0;
				break;
			case 406:
				currentType = 1;
				hideCountryCode();
				break;
			case 407:
				currentType = 2;
				hideCountryCode();
				break;
			default:
				currentType = 0;
				break;
			}
			// Must run before the field is updated, because setContent compares the field (old
			// type) with the target to decide what to save. For example, going from 0 to 1 saves
			// the typed number in savedMobile and shows savedType1.
			setContent(currentType);
			this.currentType = currentType;
			if(typeListener != null){
				typeListener.onItemSelected(this.currentType);
			}
		}
		// Only the newly checked button acts; the unchecked event of the previous button changes
		// nothing.
		if(isChecked){
			setAccountLayoutBackground(isChecked);
		}
	}
	private void setContent(int targetType){
		// Switching to the same type leaves the text untouched.
		if (this.currentType != targetType) {
			switch (currentType) {
			case 0:
				// Types 0 and 1 are stored trimmed, type 2 as typed.
				savedMobile = accountInput.getText().toString().trim();
				break;
			case 1:
				savedType1 = accountInput.getText().toString().trim();
				break;
			case 2:
				savedType2 = accountInput.getText().toString();
				break;
			default:
				break;
			}

			// A type not visited before restores null, which setContent(String) writes without
			// setting a selection.
			String content = "";
			switch (targetType) {
			case 0:
				content = savedMobile;
				break;
			case 1:
				content = savedType1;
				break;
			case 2:
				content = savedType2;
				break;
			default:
				break;
			}

			setContent(content);
		}
	}
	private void hideCountryCode(){
		if(countryCodeView!=null&&countryCodeView.getVisibility()==View.VISIBLE){
			countryCodeView.setVisibility(View.GONE);
		}
	}
	private void showCountryCode(){
		if(countryCodeView!=null&&countryCodeView.getVisibility()==View.GONE){
			countryCodeView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Only type 0 yields a value; types 1 and 2 return "".
	 */
	public String getContent() {
		String content ="";
		switch (currentType) {
		case 0:
			content = getMbno();
			break;

		default:
			break;
		}
		return content;
	}
	public String getAccount(){
		String account = "";
		switch (currentType) {
		case 0:
			account = getCountryMbno();
			break;
		default:
			break;
		}
		return account;
	}
	/**
	 * Null is ignored, so the previous listener stays in place; the same holds for the setters
	 * below.
	 */
	public void setOnCountryCodeClickListener(OnClickListener l){
		if(l!=null){
			countryCodeView.setOnClickListener(l);
		}
	}
	public void setOnMoreButtonClickListener(OnClickListener l){
		if(l!=null){
			moreButton.setOnClickListener(l);
		}
	}
	public void setOnAccountFocusChangeListener(OnFocusChangeListener l){
		if(l!=null){
			accountFocusListener=l;
		}
	}
	public void addAccountTextWatcher(TextWatcher textWatcher){
		if(textWatcher!=null){
			accountInput.addTextChangedListener(textWatcher);
		}
	}

	public void setOnAccountClickListener(OnClickListener l){
		if(l!=null){
			accountInput.setOnClickListener(l);
		}
	}

	public void setOnAccountTouchListener(OnTouchListener l){
		if(l!=null){
			accountInput.setOnTouchListener(l);
		}
	}
	public void setOnPwdFocusChangeListener(OnFocusChangeListener l){
		if(l!=null){
			pwdFocusListener = l;
		}
	}
	public void setMoreUp(boolean isUp) {
		int bgId = R.drawable.account_ic_more_down;
		setMoreBackGround(bgId);
	}

	public void setMoreBackGround(int bgResId) {
		moreButton.setBackgroundResource(bgResId);
	}

	public void setOnTypeChangedListener(ItemSelectListener typeListener) {
		this.typeListener = typeListener;
	}
	public void setMbnoInputType(int inputType){
		this.mbnoInputType = inputType;
	}
	/**
	 * Example: label "+86" and input "13800000000" give "+86-13800000000" for RequestParams to
	 * format. An empty input or a type other than 0 returns "".
	 */
	public String getCountryMbno(){
		String result = "";
		String code;
		code = countryCodeView.getText().toString().trim();
		
		String content = "";
		if(currentType == 0){
			content = accountInput.getText().toString().trim();
		}
		
		if (!TextUtils.isEmpty(content)) {
			RequestParams params = new RequestParams();
			 content = code+"-"+content;
			 // With a CountryInfo the number is formatted for its region; without one,
			 // formatNumber gets the joined string alone.
			 if (countryInfo != null) {
				 result = params.formatNumber(content, countryInfo.regionCode);
			 } else {
				 result = params.formatNumber(content);
			 }
		}
		return result;
	}
	public String getMbno() {
		if(currentType == 0){
			mbno = accountInput.getText().toString().trim();
		}
		return mbno;
	}
	public void setMbno(String mbno) {
		this.mbno = mbno;
	}
	public void setMbnoHint(String mbnoHint) {
		this.mbnoHint = mbnoHint;
		refreshMbnoHint();
	}
	public void setMbnoHint(int mbnoHintResId) {
		mbnoHint = context.getString(mbnoHintResId);
		refreshMbnoHint();
	}
	private void refreshMbnoHint(){
		// Forces a phone keyboard whenever the hint is refreshed through setMbnoHint.
		accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
		refreshHintForCountry();
	}
	private void refreshHintForCountry(){
		// Called for its side effect of syncing countryCode from the label; without it countryCode
		// can still be null here, as in the one-argument constructor, and equals would fail.
		getCountryCode();
		// Codes 1, 52, 54 and 55 get a fixed hint; every other code shows mbnoHint.
		if(countryCode.equals("1") || countryCode.equals("52") || countryCode.equals("54") || countryCode.equals("55")){
			accountInput.setHint("带国内区号的手机号");
		}else{
			accountInput.setHint(mbnoHint);
		}
	}
	public void setPasswdHint(String passwdHint){
		this.passwdHint= passwdHint;
		passwordInput.setHint(this.passwdHint);
	}
	public void setPasswdHint(int passwdHintResId){
		passwdHint = context.getString(passwdHintResId);
		passwordInput.setHint(passwdHint);
	}
	public String getCountryCode() {
		String code =countryCodeView.getText().toString().trim();
		// Strips one leading "+", e.g. "+852" becomes "852". A label without "+" leaves the
		// previous field value as the result.
		if(code.startsWith("+")){
			countryCode = code.replaceFirst("[+]", "");
		}
		return countryCode;
	}
	/**
	 * A null CountryInfo removes the region used for formatting but leaves the label as it is.
	 */
	public void setCountryMode(CountryInfo countryInfo) {
		this.countryInfo = countryInfo;
		if (this.countryInfo != null) {
			setCountryCode(this.countryInfo.code);
		}
	}
	public void setCountryCode(String countryCode){
		// Empty input is ignored, so a caller cannot clear the code this way. Example: "852" sets
		// the label to "+852" and refreshes the hint.
		if(!TextUtils.isEmpty(countryCode)){
			this.countryCode = countryCode;
			String code ="+";
			code+=this.countryCode;
			countryCodeView.setText(code);
			refreshHintForCountry();
		}
		
	}
	public int getType(){
		return currentType;
	}
	public void setIsLogin(boolean isLogin){
		this.isLogin = isLogin;
		setPwdLayoutVisible(isLogin);
	}
	public void setContent(String content){
		accountInput.setText(content);
		if (!TextUtils.isEmpty(content)) {
			accountInput.setSelection(content.length());
		}
	}
	/**
	 * Numbers recognised as international after normalisation are split into label code and local
	 * number; any other value is shown unchanged.
	 */
	public void setAccount(String account){
		if(TextUtils.isEmpty(account)){
			setContent("");
		}else if(PhoneUtils.isInternationalNumber(PhoneUtils.normalize(account))){
			setAccountFromRaw(account);
		}else{
			setContent(account);
		}
	}
	private void setAccountFromRaw(String account){
		String countryCode = PhoneUtils.getCountryCode(account);
		// When no code can be extracted, neither the label nor the input is changed.
		if(!TextUtils.isEmpty(countryCode)){
			setCountryCode(countryCode);
			setContent(PhoneUtils.getLocalNumber(account));
		}
	}
	/**
	 * Reads the field, not the stored password, so user edits are included.
	 */
	public String getPassword() {
		return passwordInput.getText().toString().trim();
	}
	public void setPassword(String password) {
		this.password = password;
		passwordInput.setText(this.password);
	}
	public void setPasswordEnable(boolean isEnable){
		passwordInput.setEnabled(isEnable);
	}


	
	public void setHasMore(boolean hasMoreButton){
		this.hasMoreButton = hasMoreButton;
		if(this.hasMoreButton){
			moreButton.setVisibility(VISIBLE);
		}else{
			moreButton.setVisibility(GONE);
		}
	}
	/**
	 * GONE removes the password row from the layout, not just from view.
	 */
	private void setPwdLayoutVisible(boolean isVisible){
		if(isVisible){
			pwLayout.setVisibility(VISIBLE);
		}else{
			pwLayout.setVisibility(GONE);
		}
	}
	
}
