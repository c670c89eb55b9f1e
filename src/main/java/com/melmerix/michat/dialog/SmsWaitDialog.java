/*
 * Shows a wait message titled by type 0 or 1 and blocks casual closing: setupDialog disables
 * outside touches and installs SmsWaitKeyListener to swallow Back. setupDialog relies on
 * BaseAlertDialog calling it after create, since dialog is null before then.
 */
package com.melmerix.michat.dialog;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.melmerix.michat.R;

/**
 * 短息已发送的等待弹窗
 */
@SuppressLint("ValidFragment")
public class SmsWaitDialog extends BaseAlertDialog {
	
	public SmsWaitDialog() {}
	
	public SmsWaitDialog(int dlgType) {
		super(dlgType);
		type = dlgType;
	}

	@Override
	protected void buildContent() {
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_alert_common, null);
		TextView title = (TextView) contentView.findViewById(R.id.title_tv);
		TextView message = (TextView) contentView.findViewById(R.id.message_tv);
		Button btn = (Button) contentView.findViewById(R.id.dismiss_btn);
		btn.setOnClickListener(new SmsWaitDismissListener(this));
		
		// Any other type leaves the title unset, while the message and OK button still appear.
		switch(type) {
		case 0:
			title.setText(R.string.register_hint);
			break;
			
		case 1:
			title.setText(R.string.hint_modify);
			break;
		}
		
		message.setText(R.string.mbno_reg_wait);
		message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		builder.setPositiveButton(R.string.ok, new SmsSentOkListener(this));
	}
	
	@Override
	protected void setupDialog() {
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new SmsWaitKeyListener(this));
	}

}
