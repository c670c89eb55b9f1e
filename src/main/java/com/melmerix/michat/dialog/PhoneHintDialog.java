/*
 * Shows a registration or modification hint whose text is an HTML format string filled with the
 * session's host and region. setHintInfo must be called before creation because buildContent reads
 * hintInfo. setOkListener supplies the positive button's handler.
 */
package com.melmerix.michat.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.chat.SessionInfo;

@SuppressLint("ValidFragment")
public class PhoneHintDialog extends BaseAlertDialog {
	private DialogInterface.OnClickListener okListener;
	private SessionInfo hintInfo;
	
	public PhoneHintDialog() {}
	
	public PhoneHintDialog(int dlgType) {
		super(dlgType);
		type = dlgType;
	}

	@Override
	protected void buildContent() {
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_alert_common, null);
		TextView title = (TextView) contentView.findViewById(R.id.title_tv);
		TextView message = (TextView) contentView.findViewById(R.id.message_tv);
		Button btn = (Button) contentView.findViewById(R.id.dismiss_btn);
		btn.setOnClickListener(new PhoneHintDismissListener(this));
		
		// Stays empty for any type other than 0 or 1, so the message is then blank and the title
		// is not set.
		String mbno = "";
		switch(type) {
		case 0:
			title.setText(R.string.register_hint);
			mbno = getString(R.string.sendmobile_reg_hint);
			break;
			
		case 1:
			title.setText(R.string.hint_modify);
			mbno = getString(R.string.sendmobile_modify_hint);
			break;
		}
		
		// Host fills the first format argument and region the second; the result is parsed as HTML
		// before display.
		message.setText(Html.fromHtml(String.format(mbno, hintInfo.host, hintInfo.region)));
		message.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		
		builder.setPositiveButton(R.string.ok, okListener);
	}

	public void setOkListener(DialogInterface.OnClickListener okListener) {
		this.okListener = okListener;
	}

	public void setHintInfo(SessionInfo hintInfo) {
		this.hintInfo = hintInfo;
	}


}
