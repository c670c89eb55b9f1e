/*
 * Lists the strings of the logout_list array as checkbox rows, all bound to one preference. Each
 * row's check state is read from the ReceiveMsgLogout boolean in the private user_info
 * preferences, which defaults to true. Every toggle is written back by a LogoutCheckListener
 * through this adapter's shared editor.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;

public class LogoutAdapter extends BaseAdapter {
	private String[] items = null;
	private Context context;

	/**
	 * Package-visible so LogoutCheckListener can write and commit the flag; it is created once in
	 * the constructor and reused.
	 */
	SharedPreferences.Editor editor;
	private SharedPreferences prefs;


	public LogoutAdapter(Context context) {
		this.context = context;
		items = MichatApplication.getAppContext().getResources().getStringArray(R.array.logout_list);
		prefs = MichatApplication.getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogoutViewHolder holder = null;
		if (convertView == null) {
			holder = new LogoutViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_logout, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.clean_cb);
			convertView.setTag(holder);
		} else {
			holder = (LogoutViewHolder) convertView.getTag();
		}
		holder.checkBox.setText(items[position]);
		// Every row reads the same flag, so with several entries a change on one row shows on all
		// of them after the next redraw.
		boolean isReceive = prefs.getBoolean("ReceiveMsgLogout", true);
		if (isReceive) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// A new listener is attached on every bind. On a freshly inflated row it is set after
		// setChecked, so the initial state is not written back.
		holder.checkBox.setOnCheckedChangeListener(new LogoutCheckListener(this));
		return convertView;
	}
}
