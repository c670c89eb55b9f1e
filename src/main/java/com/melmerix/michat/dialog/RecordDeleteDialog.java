/*
 * Shows one of two delete confirmations with a hint icon beside the title, chosen by the type
 * given to the constructor. Type 201 confirms through RecordDeleteOkListener and the callback.
 * Type 318 confirms through MessageDeleteOkListener and the target fragment's onActivityResult.
 */
package com.melmerix.michat.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.melmerix.michat.R;

@SuppressLint("ValidFragment")
public class RecordDeleteDialog extends BaseAlertDialog {
	/**
	 * Read by RecordDeleteOkListener; it may stay null, in which case confirming only dismisses.
	 */
	DialogCallback callback;
	
	public RecordDeleteDialog() {}
	
	public RecordDeleteDialog(int dlgType) {
		super(dlgType);
	}

	@Override
	protected void buildContent() {
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_alert_common, null);
		TextView title = (TextView) contentView.findViewById(R.id.title_tv);
		TextView message = (TextView) contentView.findViewById(R.id.message_tv);
		Button btn = (Button) contentView.findViewById(R.id.dismiss_btn);
		btn.setOnClickListener(new RecordDeleteDismissListener(this));
		
		Drawable d = getResources().getDrawable(R.drawable.icon_hint);
		// setCompoundDrawables draws within the drawable's bounds, so the drawable is sized to its
		// minimum width and height first.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		title.setCompoundDrawables(d, null, null, null);
		
		// Any other type sets no title text, message or positive button.
		switch(type) {
		case 201:
			title.setText(R.string.message_records_del);
			message.setText(R.string.message_records_del_hint);
			builder.setPositiveButton(R.string.delete, new RecordDeleteOkListener(this));
			break;
			
		case 318:
			title.setText(R.string.delete);
			message.setText(R.string.message_del_hint);
			builder.setPositiveButton(R.string.ok, new MessageDeleteOkListener(this));
			break;
		}
	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

}
