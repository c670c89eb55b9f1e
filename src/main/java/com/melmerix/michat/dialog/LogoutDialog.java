/*
 * Asks the user to confirm logging out, listing LogoutAdapter's rows under the title. Confirm goes
 * to LogoutConfirmListener, which dismisses, may call stopPushService and finishes the host
 * activity. Cancel and the layout's dismiss button only close the dialog.
 */
package com.melmerix.michat.dialog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.LogoutAdapter;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.service.MiChatPushService;

public class LogoutDialog extends BaseAlertDialog {

	@Override
	protected void buildContent() {
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_alert_common, null);
		TextView title = (TextView) contentView.findViewById(R.id.title_tv);
		TextView message = (TextView) contentView.findViewById(R.id.message_tv);
		ListView customized = (ListView) contentView.findViewById(R.id.common_listview);
		Button btn = (Button) contentView.findViewById(R.id.dismiss_btn);
		btn.setOnClickListener(new LogoutDismissListener(this));
		
		title.setText(getString(R.string.logout_michat));
		// The list takes the message view's place; the message is hidden next so only the
		// adapter's rows show.
		customized.setAdapter(new LogoutAdapter(getActivity()));
		customized.setVisibility(View.VISIBLE);
		message.setVisibility(View.GONE);
		builder.setPositiveButton(R.string.confirm, new LogoutConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, new LogoutCancelListener(this));
	}
	
	/**
	 * Uses the application context rather than the activity, so stopping does not depend on it.
	 */
	final void stopPushService() {
		// Stopping by class stops whichever MiChatPushService instance is running; if none is
		// running, stopService has no effect.
		Intent serviceIntent = new Intent(MichatApplication.getAppContext(), MiChatPushService.class);
		MichatApplication.getAppContext().stopService(serviceIntent);
	}
}
