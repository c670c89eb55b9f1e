/*
 * Shows a fixed title and rule text in the common layout; the OK button and the layout's dismiss
 * button both only close the dialog.
 */
package com.melmerix.michat.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.melmerix.michat.R;

public class CodeRuleDialog extends BaseAlertDialog {

	@Override
	protected void buildContent() {
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_alert_common, null);
		TextView title = (TextView) contentView.findViewById(R.id.title_tv);
		TextView message = (TextView) contentView.findViewById(R.id.message_tv);
		// Makes the message view scrollable so text taller than the view can still be reached.
		message.setMovementMethod(ScrollingMovementMethod.getInstance());
		Button btn = (Button) contentView.findViewById(R.id.dismiss_btn);
		btn.setOnClickListener(new CodeRuleDismissListener(this));
		
		title.setText(R.string.code_rule);
		message.setText(R.string.code_rule_content);
		message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		// Added before BaseAlertDialog calls create, so the button is part of the built dialog.
		builder.setPositiveButton(R.string.ok, new CodeRuleOkListener(this));
	}

}
