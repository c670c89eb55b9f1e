/*
 * Shows a registration-success title with an icon, and a message built from an HTML format string
 * and the formatted phone number. setPhone must come before creation; otherwise phone stays empty.
 * The OK button and the dismiss button both dismiss and then call onDestroy on the fragment tagged
 * "dialog".
 */
package com.melmerix.michat.dialog;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.util.PhoneUtils;

public class RegSuccDialog extends BaseAlertDialog {
	private String phone = "";
	
	@Override
	protected void buildContent() {
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_alert_common, null);
		TextView title = (TextView) contentView.findViewById(R.id.title_tv);
		TextView message = (TextView) contentView.findViewById(R.id.message_tv);
		Button btn = (Button) contentView.findViewById(R.id.dismiss_btn);
		btn.setOnClickListener(new RegSuccActionListener(this));
		
		title.setText(R.string.reg_succ);
		Drawable d = getResources().getDrawable(R.drawable.icon_succ);
		// Bounds are set first because setCompoundDrawables draws within them.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		title.setCompoundDrawables(d, null, null, null);
		
		String tips = getString(R.string.reg_succ_msg);
		message.setText(Html.fromHtml(String.format(tips, PhoneUtils.formatNumber(phone))));
		message.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	
		builder.setPositiveButton(R.string.ok, new RegSuccOkListener(this));
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
