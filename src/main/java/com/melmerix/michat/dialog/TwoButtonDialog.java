/*
 * Shows a fixed hint with OK and cancel buttons. Each button dismisses the dialog and then, if
 * set, calls the matching View.OnClickListener with contentView. The layout's dismiss button
 * closes the dialog without calling either listener.
 */
package com.melmerix.michat.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmerix.michat.R;

public class TwoButtonDialog extends BaseAlertDialog {
	/**
	 * Both may stay null; the button handlers check before calling.
	 */
	View.OnClickListener positiveListener;
	View.OnClickListener negativeListener;
	
	public void setPositiveListener(View.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}
	
	public void setNegativeListener(View.OnClickListener listener) {
		negativeListener = listener;
	}

	@Override
	protected void buildContent() {
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_alert_common, null);
		TextView title = (TextView) contentView.findViewById(R.id.title_tv);
		TextView message = (TextView) contentView.findViewById(R.id.message_tv);
		// Makes the message scrollable so long hint text can be reached.
		message.setMovementMethod(ScrollingMovementMethod.getInstance());
		Button btn = (Button) contentView.findViewById(R.id.dismiss_btn);
		btn.setOnClickListener(new TwoButtonDismissListener(this));
		
		title.setText(R.string.hint);
		message.setText(R.string.hint_code_change);
		
		builder.setPositiveButton(R.string.ok, new TwoButtonPositiveListener(this));
		builder.setNegativeButton(R.string.cancel, new TwoButtonNegativeListener(this));
	}
	

}
