/*
 * Shows a contact's name or number with a list of choices, then forwards the picked row either as
 * a result to the target fragment or as a request to open SelectCellNumberCodeActivity. setInfo
 * must be called before the dialog is created, since buildContent reads its fields. A target
 * fragment must also be set, since rows 0 and 1 both reach getTargetFragment. The row listeners
 * call handleSelection and then dismiss.
 */
package com.melmerix.michat.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.activity.SelectCellNumberCodeActivity;
import com.melmerix.michat.chat.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class CellNumberChoiceDialog extends BaseAlertDialog {
	private ContactInfo info;
	/**
	 * True when the contact has no mobile number and the list holds one row; handleSelection reads
	 * it to decide what row 0 means.
	 */
	private boolean showPhoneOption = true;
	private Context context;
	
	public void setInfo(ContactInfo info) {
		this.info = info;
	}

	@Override
	protected void buildContent() {
		context = getActivity();
		contentView = LayoutInflater.from(context).inflate(R.layout.view_alert_common, null);
		TextView title = (TextView) contentView.findViewById(R.id.title_tv);
		TextView message = (TextView) contentView.findViewById(R.id.message_tv);
		ListView customized = (ListView) contentView.findViewById(R.id.common_listview);
		Button btn = (Button) contentView.findViewById(R.id.dismiss_btn);
		btn.setOnClickListener(new CellNumberDismissListener(this));
		
		String name = info.name;
		// A null or empty name falls back to the phone-book number.
		title.setText(TextUtils.isEmpty(name) ? info.phone : name);
		
		message.setVisibility(View.GONE);
		customized.setVisibility(View.VISIBLE);
		
		List<String> items = new ArrayList<String>();
		// An empty mobile gives one row, so row 0 opens the code activity; otherwise there are two
		// rows, where row 0 returns RESULT_OK with no data and row 1 opens the activity.
		if (TextUtils.isEmpty(info.mobile)) {
			showPhoneOption = true;
			items.add(getString(R.string.flag_phone));
			customized.setAdapter(new ArrayAdapter<String>(context, R.layout.view_simple_item, items));
			customized.setOnItemClickListener(new CellNumberPhoneItemListener(this));
		} else {
			showPhoneOption = false;
			String mobileItem = getString(R.string.flag_mbno);
			String codeItem = getString(R.string.num_code);
			items.add(mobileItem);
			items.add(codeItem);
			customized.setAdapter(new ArrayAdapter<String>(context, R.layout.view_simple_item, items));
			customized.setOnItemClickListener(new CellNumberCodeItemListener(this));
		}
	}
	
	/**
	 * Example: with a mobile set, position 1 starts the activity; positions other than 0 and 1 do
	 * nothing.
	 */
	protected void handleSelection(int position) {
		switch(position) {
		case 0:
			if (showPhoneOption) {
				openCodeActivity();
			} else {
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
			}
			break;
			
		case 1:
			openCodeActivity();
			break;
		}
	}

	/**
	 * Passes the contact's phone-book number and a type of 0, with 219 as the request value.
	 */
	private void openCodeActivity() {
		Intent intent = new Intent(getActivity(), SelectCellNumberCodeActivity.class);
		intent.putExtra("mobile", info.phone);
		intent.putExtra("type", 0);
		getTargetFragment().startActivityForResult(intent, 219);
	}
}
