/*
 * Builds a menu dialog for one UploadRecord: buildContent fills a list whose rows and click
 * listener depend on the record, and that listener passes the tapped position to performAction or
 * dispatchItemClick, or ignores it. setContact must be called before the content is built, because
 * buildContent reads contact fields with no null check. A delete is not carried out here; it is
 * reported to the target fragment through onActivityResult with RESULT_OK and no data.
 */
package com.melmerix.michat.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.UploadRecord;
import com.melmerix.util.ContactUtils;
import com.melmerix.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu for one contact record. The items and the click listener depend on senderId and contactName,
 * and item positions must match the cases in performAction.
 */
public class ContactMenuDialog extends BaseAlertDialog {

	private Context context;
	private UploadRecord contact;
	/**
	 * MIME type set on the ACTION_INSERT intent in addToContacts.
	 */
	private String contactMimeType = "vnd.android.cursor.dir/person";
	private boolean callEnabled = false;
	
	public void setCallEnabled(boolean callEnabled) {
		this.callEnabled = callEnabled;
	}

	public void setContact(UploadRecord contact) {
		this.contact = contact;
	}

	@Override
	protected void buildContent() {		
		// Kept in a field because performAction and dispatchItemClick later pass it to dialNumber.
		context = getActivity();
		contentView = LayoutInflater.from(context).inflate(R.layout.view_alert_common, null);
		TextView titleView = (TextView) contentView.findViewById(R.id.title_tv);
		TextView messageView = (TextView) contentView.findViewById(R.id.message_tv);
		ListView listView = (ListView) contentView.findViewById(R.id.common_listview);
		Button dismissBtn = (Button) contentView.findViewById(R.id.dismiss_btn);		
		
		dismissBtn.setOnClickListener(new DismissClickListener(this));
		
		String contactName = contact.contactName;
    	// The formatted number becomes the title when contactName is empty, and it is the number
    	// shown in the call row's text.
    	String phoneNumber = PhoneUtils.formatNumber(contact.mobile);
		titleView.setText(TextUtils.isEmpty(contactName) ? phoneNumber : contactName);
		messageView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		
		final List<String> items = new ArrayList<String>();
		// TextUtils.isEmpty also catches a null senderId, so the equals call below never runs on
		// null. A record without a senderId gets a call-only list, or an empty list for the
		// support entry. The fixed senderId gets delete only. Any other senderId gets call and
		// delete, plus add-to-contacts.
		if (TextUtils.isEmpty(contact.senderId)) {			
			String text = getString(R.string.message_net_call_phone);
			// The support entry gets an empty list whose clicks are ignored. Calling equals on the
			// support text copes with a null contactName.
			if(MichatApplication.getSupportText().equals(contact.contactName)) {
				listView.setAdapter(new ArrayAdapter<String>(context, R.layout.view_simple_item, items));
				listView.setOnItemClickListener(new NoOpItemClickListener(this));
			}
			else {
				if(callEnabled) {
					items.add(String.format(getString(R.string.message_call_phone), phoneNumber));
				}
				else {
					items.add(String.format(getString(R.string.message_call_phone), phoneNumber));
				}
				listView.setAdapter(new ArrayAdapter<String>(context, R.layout.view_simple_item, items));			
				listView.setOnItemClickListener(new ChoiceItemClickListener(this));
			}
		} 		
		else if(contact.senderId.equals("1D0942C9-DA22-F707-7473-31E1D277B380")) {	
			// This one senderId offers only a delete item, so its listener ignores the position.
			items.add(getString(R.string.message_del));
			listView.setAdapter(new ArrayAdapter<String>(context, R.layout.view_simple_item, items));			
			listView.setOnItemClickListener(new DeleteItemClickListener(this));
		} else {
			if (callEnabled) {
				items.add(String.format(getString(R.string.message_call_phone), phoneNumber));
				items.add(getString(R.string.message_del));
			} else {
				items.add(String.format(getString(R.string.message_call_phone), phoneNumber));
				items.add(getString(R.string.message_del));
			}
			// The add-to-contacts item is added third, and only when contactName is empty, so
			// position 2 exists only then.
			if(TextUtils.isEmpty(contact.contactName)) {
				items.add(getString(R.string.add_into_contacts));
			}
			listView.setAdapter(new ArrayAdapter<String>(context, R.layout.view_simple_item, items));			
			listView.setOnItemClickListener(new ActionItemClickListener(this));
		}
	}

	/**
	 * Maps list positions to actions. Position 0 dials the formatted mobile, 1 reports a delete to
	 * the target fragment, and 2 opens the system insert-contact screen; any other position does
	 * nothing. For example, with an empty contactName the rows are call, delete, add, so a tap on
	 * the third row gives position 2 and reaches addToContacts.
	 */
	protected void performAction (int position) {
		switch (position) {
			case 0:			
				ContactUtils.dialNumber(context, PhoneUtils.formatNumber(contact.mobile));
				break;
			case 1:
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
				break;
			case 2:
				addToContacts();
				break;
		}
	}
	
	/**
	 * Called by ActionItemClickListener. With callEnabled it hands off to performAction; otherwise
	 * it runs the same three position cases inline.
	 */
	protected void dispatchItemClick (int position) {
		if (callEnabled) {
			performAction(position);
		} else {
			
			switch (position) {
				case 0 :			
					ContactUtils.dialNumber(context, PhoneUtils.formatNumber(contact.mobile));
					break;
				case 1 :
					getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
					break;
				case 2 :
					addToContacts();
					break;
			}
		}		
	}

	/**
	 * Starts the system insert screen with the formatted mobile prefilled as the phone. It is
	 * called before the listener dismisses the dialog, so the fragment is still attached when
	 * startActivity runs.
	 */
	private void addToContacts() {		
		Intent contactIntent = new Intent(Intent.ACTION_INSERT);
		contactIntent.setType(contactMimeType);
		contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, PhoneUtils.formatNumber(contact.mobile));				
		startActivity(contactIntent);
	}
}
