/*
 * Collects message receivers from a text field, an add button, a choose button and a contact
 * search list, and shows the chosen ones in a grid. Every path builds a ContactProfile and passes
 * it to appendReceiver, which adds it to the grid adapter, clears the field and calls
 * refreshVisibility. refreshVisibility shows or hides the grid and notifies the ReceiverCallback.
 * A typed phone number whose country code cannot be resolved starts SelectCellNumberCodeActivity
 * for a result from the hosting SendMessageActivity.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.activity.SelectCellNumberCodeActivity;
import com.melmerix.michat.activity.SendMessageActivity;
import com.melmerix.michat.adapter.ChoiceGridAdapter;
import com.melmerix.michat.adapter.ContactListAdapter;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.ContactProfile;
import com.melmerix.michat.e.request.RequestParams;
import com.melmerix.util.PhoneUtils;

import java.util.List;

/**
 * 包括输入框、添加/选择按钮和下面的列表.
 * 
 */
public class AddReceiverView extends LinearLayout {
	private View rootView;
	/**
	 * Starts at -1.
	 */
	private int selectedPosition = -1;
	EditText contentInput;
	Button chooseButton;
	Button addButton;
	Context context;
	private GridView contactsGrid;
	ChoiceGridAdapter contactAdapter;
	List<ContactInfo> contacts;
	ListView contactsList;
	ContactListAdapter listAdapter;
	TextChangeListener onTextChangeListener;
	private ReceiverCallback onChangeListener;
	private IndexSelectListener visibilityListener;
	/**
	 * Set whenever a typed number is accepted or sent off for code selection.
	 */
	boolean awaitingCountryCode = false;
	/**
	 * Holds the last trimmed input from submitInput; clearInput resets it to "".
	 */
	private String inputText = "";
	public AddReceiverView(Context context) {
		super(context);
		this.context = context;
		initViews();
		bindListeners();
	}

	public AddReceiverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setClickable(true);
		setFocusable(true);
		initViews();
		bindListeners();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.layout(v.getLeft(), v.getTop(), v.getLeft() + v.getMeasuredWidth(),
					v.getTop() + v.getMeasuredHeight());
		}
	}

	/**
	 * Shared by the add and choose buttons, which it tells apart by the tags 204 and 217 set in
	 * bindListeners.
	 */
	OnClickListener buttonClickListener = new AddReceiverClickListener(this);

	private void bindListeners() {

		contentInput.setOnClickListener(new AddReceiverSearchClickListener(this));
		contentInput.setOnTouchListener(new AddReceiverTouchListener(this));

		// Fires on every text change, including the clearing done by appendReceiver.
		contentInput.addTextChangedListener(new AddReceiverTextWatcher(this));

		addButton.setTag(204);
		addButton.setOnClickListener(buttonClickListener);
		// setChoiceClickListener later replaces this listener for the choose button only.
		chooseButton.setTag(217);
		chooseButton.setOnClickListener(buttonClickListener);

		contactsGrid.setOnItemClickListener(new AddReceiverItemClickListener(this));

		contactsList.setOnItemClickListener(new AddReceiverContactClickListener(this));
		contactsList.setOnScrollListener(new AddReceiverScrollListener(this));
	}

	/**
	 * Returns true for empty input, where nothing is added, and for an accepted number; it returns
	 * false when a toast is shown or code selection is started.
	 */
	public boolean submitInput() {
		boolean pass = true;
		inputText = contentInput.getText().toString().trim();
		if (!TextUtils.isEmpty(inputText)) {
			if (PhoneUtils.isPhoneNumber(inputText)) {

				ContactProfile receiver = new ContactProfile();
				// Avatar URL and signature both get the number as typed, while the location gets
				// the formatted account.
				receiver.setAvatarUrl(inputText);
				receiver.setSignature(inputText);
				/* 取相应的国际区号. */
				RequestParams requestParams = new RequestParams();
				String account = requestParams.formatNumber(inputText);
				if(!TextUtils.isEmpty(account)){
					awaitingCountryCode = true;
					receiver.setLocation(account);
					appendReceiver(receiver);
				}else if(requestParams.isNumberInvalid()){
					MessageToast.makeText(context, R.string.rcv_err, Toast.LENGTH_SHORT).show();
					pass = false;
				}else{
					awaitingCountryCode = true;
					// The cast needs the context to be a SendMessageActivity; the result comes
					// back with request code 172.
					Intent intent = new Intent(context,
							SelectCellNumberCodeActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("mobile", inputText);
					((SendMessageActivity) context).startActivityForResult(
							intent, 172);
					pass = false;
				}
			} else {
				MessageToast.makeText(context, R.string.rcv_err, Toast.LENGTH_SHORT).show();
				pass = false;
			}
		}
		return pass;
	}

	public void addContact(ContactInfo contactInfo) {
		ContactProfile cp = new ContactProfile();
		cp.setNickname(contactInfo.name);
		// The mobile is used unchanged for all three fields, unlike addContactFromNumber.
		cp.setAvatarUrl(contactInfo.mobile);
		cp.setLocation(contactInfo.mobile);
		cp.setSignature(contactInfo.mobile);
		appendReceiver(cp);
		this.clearInput();

	}
	public void addContactFromNumber(ContactInfo numberInfo){
		ContactProfile cp = new ContactProfile();
		cp.setNickname(numberInfo.name);
		// The formatted number is for display only; the location keeps the raw mobile.
		String number = PhoneUtils.formatNumber(numberInfo.mobile);
		cp.setAvatarUrl(number);
		cp.setSignature(number);
		cp.setLocation(numberInfo.mobile);
		appendReceiver(cp);
		this.clearInput();
	}
	/**
	 * Empties the search results and hides the list; the text field is cleared by appendReceiver
	 * instead.
	 */
	public void clearInput() {
		if (contacts != null && contacts.size() > 0) {
			contacts.clear();
		}
		if (listAdapter != null) {
			listAdapter.clearContacts();
		}
		inputText = "";
		setListViewVisibility(GONE);
	}

	private void appendReceiver(ContactProfile receiver) {
		contactAdapter.addItem(receiver);
		refreshVisibility();
		// Clearing the text runs the text watcher after the receiver is added.
		contentInput.setText("");
	}

	public void refreshVisibility() {

		// The grid takes up no space while it has no receivers.
		if (contactAdapter.getCount() > 0) {
			contactsGrid.setVisibility(VISIBLE);
		} else {
			contactsGrid.setVisibility(GONE);
		}
		if(onChangeListener!=null){
			onChangeListener.onReceiverChanged();
		}
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_add_receiver, this, true);
		LinearLayout addLayout = (LinearLayout) rootView.findViewById(R.id.add_layout);
		contentInput = (EditText) addLayout.findViewById(R.id.content_et);
		chooseButton = (Button) addLayout.findViewById(R.id.choice_btn);
		addButton = (Button) addLayout.findViewById(R.id.add_btn);
		contactsGrid = (GridView) rootView.findViewById(R.id.contacts_gv);
		contactAdapter = new ChoiceGridAdapter(context);
		contactsGrid.setAdapter(contactAdapter);
		contactsList = (ListView) rootView.findViewById(R.id.contacts_listview);
		listAdapter = new ContactListAdapter(context);
		contactsList.setAdapter(listAdapter);
	}

	public void addContacts(List<ContactProfile> contactProfiles) {
		contactAdapter.addItems(contactProfiles);
		refreshVisibility();
	}

	/**
	 * Reads the grid adapter's items.
	 */
	public List<ContactProfile> getCheckedList() {
		return contactAdapter.getItems();

	}

	public void setChoiceClickListener(OnClickListener l) {
		chooseButton.setOnClickListener(l);
	}

	public void setOnChangeListener(ReceiverCallback onChangeListener) {
		this.onChangeListener = onChangeListener;
	}
	public void setOnTextChangeListener(TextChangeListener onTextChangeListener){
		this.onTextChangeListener = onTextChangeListener;
	}
	public void setViewEnable(boolean isEnable) {
		chooseButton.setEnabled(isEnable);
		addButton.setEnabled(isEnable);
		contentInput.setEnabled(isEnable);
		// The search list is not part of this toggle.
		contactsGrid.setEnabled(isEnable);
	}

	public boolean isListShowing() {
		return contactsList.getVisibility() == View.VISIBLE;
	}

	final void setListViewVisibility(int visibility) {
		contactsList.setVisibility(visibility);
		if(visibilityListener!=null){
			// Passes the visibility constant itself, VISIBLE or GONE, as the index.
			visibilityListener.onIndexSelected(visibility);
		}
	}
	public void setOnVisibilityChangedListener(IndexSelectListener visibilityListener){
		this.visibilityListener = visibilityListener;
	}
	public void setFocus(boolean isFocused) {
		if (isFocused) {
			contentInput.requestFocus();
		}else{
			contentInput.clearFocus();
		}

	}

}
