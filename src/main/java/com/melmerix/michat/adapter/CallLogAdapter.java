/*
 * Lists TransferRecord rows with a checkbox each. It keeps a check flag per row in a second list
 * of the same length, plus a cached all-checked flag. Every method that changes the flags redraws
 * the list.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.chat.ContactProfile;
import com.melmerix.michat.view.BooleanCallback;
import com.melmerix.michat.view.LogoImageView;
import com.melmerix.util.TransferRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkable rows of recent call-log numbers.
 */
public class CallLogAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TransferRecord> records = new ArrayList<TransferRecord>();
	/**
	 * Runs parallel to records: index i is row i's checkbox. Only setData changes its length.
	 */
	private List<Boolean> checkedStates = new ArrayList<Boolean>();
	private boolean allChecked = false;
	private BooleanCallback listener;

	public CallLogAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<TransferRecord> list) {
		// The passed list itself is kept, not a copy; null becomes an empty list, so getCount
		// returns 0.
		records = list == null ? new ArrayList<TransferRecord>() : list;
		checkedStates.clear();
		for (int i = 0; i < records.size(); i++) {
			checkedStates.add(false);
		}
		allChecked = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_friend_check, null);
			holder = new ContactViewHolder();
			holder.logo = (LogoImageView) convertView.findViewById(R.id.logo_imageview);
			holder.name = (TextView) convertView.findViewById(R.id.name_tv);
			holder.info = (TextView) convertView.findViewById(R.id.contacts_tv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.choice_cb);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		TransferRecord record = records.get(position);
		String name = record.getNickname();
		holder.name.setText(TextUtils.isEmpty(name) ? record.getAvatarUrl() : name);
		holder.info.setText(record.getSignature());
		// The state comes from checkedStates, not from the recycled CheckBox, so a reused row
		// never shows the previous row's check.
		holder.checkBox.setChecked(checkedStates.get(position));
		return convertView;
	}

	public void toggleCheck(int position) {
		boolean checked = !checkedStates.get(position);
		checkedStates.set(position, checked);
		// Recomputed on each toggle. Example: with 3 rows, 2 of them checked, toggling the third
		// leaves no false, so allChecked becomes true; toggling any row off makes it false again.
		allChecked = !checkedStates.contains(false);
		notifyDataSetChanged();
		if (listener != null) {
			// The listener gets only the new state of the toggled row. setAllChecked never calls
			// it.
			listener.onResult(checked);
		}
	}

	/**
	 * On an empty list this still sets allChecked to the given value, although there are no rows.
	 */
	public void setAllChecked(boolean checked) {
		allChecked = checked;
		for (int i = 0; i < checkedStates.size(); i++) {
			checkedStates.set(i, checked);
		}
		notifyDataSetChanged();
	}

	public boolean isAllChecked() {
		return allChecked;
	}

	/**
	 * The checked records, in list order.
	 */
	public List<ContactProfile> getCheckedItems() {
		List<ContactProfile> result = new ArrayList<ContactProfile>();
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i)) {
				result.add(records.get(i));
			}
		}
		return result;
	}

	public void setListener(BooleanCallback listener) {
		this.listener = listener;
	}
}
