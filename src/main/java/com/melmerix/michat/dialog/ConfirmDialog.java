/*
 * Builds a confirmation dialog on the common alert layout with a fixed hint title and message, and
 * hides the layout's own dismiss button so that only the builder's positive and negative buttons
 * close it. Each of those buttons dismisses the dialog first and then calls its listener field, if
 * set, with contentView.
 */
package com.melmerix.michat.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmerix.michat.R;

public class ConfirmDialog extends BaseAlertDialog {
	
	 @Override
	protected void buildContent() {
		 contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_alert_common, null);
		TextView titleView = (TextView) contentView.findViewById(R.id.title_tv);
		TextView messageView = (TextView) contentView.findViewById(R.id.message_tv);
		// Lets a long message scroll inside its text view.
		messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
		Button dismissBtn = (Button) contentView.findViewById(R.id.dismiss_btn);
		dismissBtn.setVisibility(View.GONE);
		 
		titleView.setText(R.string.hint);
		messageView.setText(R.string.mobile_multi);
	    //添加选择按钮
        builder.setPositiveButton(R.string.ok, new PositiveClickListener(this));
        builder.setNegativeButton(R.string.login, new NegativeClickListener(this));              
	}
	 

	/**
	 * Read directly by PositiveClickListener and NegativeClickListener in this package; a null
	 * listener means the button only dismisses.
	 */
	View.OnClickListener positiveListener;
	View.OnClickListener negativeListener;


	public void setNegativeListener(View.OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}
	 
}
