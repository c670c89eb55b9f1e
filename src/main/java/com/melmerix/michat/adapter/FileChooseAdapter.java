/*
 * Lists files and folders for a chooser, with a parallel list of check states that setFiles resets
 * to false. Folders show a folder icon and an arrow, with no checkbox and no size. Files show a
 * type icon from FileHelper and a formatted size, plus a checkbox with the stored state in
 * multi-choice mode. toggleChecked keeps at most one entry checked, and getCheckedFiles reads the
 * states back in list order.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.util.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChooseAdapter extends BaseAdapter {
	private List<File> files;
	private Context context;
	private FileViewHolder holder;
	/**
	 * Entry i is the state of files[i]; resetChecked sizes it to match the list.
	 */
	private List<Boolean> checkedStates = new ArrayList<Boolean>();
	/**
	 * Only controls checkbox visibility in getView; toggleChecked behaves the same in either mode.
	 */
	private boolean multiChoice = true;
	private String filterText = "";

	public FileChooseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null list skips the reset and leaves the earlier states in place.
	 */
	private void resetChecked() {
		if (files != null) {
			checkedStates.clear();
			for (int i = 0; i < files.size(); i++) {
				checkedStates.add(false);
			}
		}
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {

		return files.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new FileViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.file_choose_item, null);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cbox_file_choose);
			holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.name = (TextView) convertView.findViewById(R.id.file_name);
			holder.size = (TextView) convertView.findViewById(R.id.file_size);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow_iv);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}
		File f = files.get(position);
		String fname = f.getName();
		holder.name.setText(fname);
		// Rows are recycled, so both branches set every visibility to undo whatever the previous
		// row left.
		if (f.isDirectory()) {
			holder.icon.setImageResource(R.drawable.icon_file_choose_folder);
			holder.checkBox.setVisibility(View.GONE);
			holder.size.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setImageResource(FileHelper.getFileIconRes(fname));
			if (isMultiChoice()) {
				holder.checkBox.setVisibility(View.VISIBLE);
				// Relies on setFiles having sized checkedStates to the current list.
				holder.checkBox.setChecked(checkedStates.get(position));
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			String sizeString = FileHelper.formatFileSize(f);
			holder.size.setText(sizeString);
			holder.size.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setFiles(List<File> files) {
		this.files = files;
		resetChecked();
		notifyDataSetChanged();
	}

	/**
	 * Checking one entry unchecks all the others, e.g. states [true,false,false] become
	 * [false,false,true] when position 2 is toggled. Toggling a checked entry clears it. Positions
	 * are not checked for type, so folders can be toggled too.
	 */
	public void toggleChecked(int position) {
		if (checkedStates.get(position)) {
			checkedStates.set(position, false);
		} else {
			for (int i = 0; i < checkedStates.size(); i++) {
				if (i == position) {
					checkedStates.set(i, true);
				} else {
					checkedStates.set(i, false);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Because of toggleChecked's rule this returns at most one file, and an empty list when
	 * nothing is checked.
	 */
	public List<File> getCheckedFiles() {
		List<File> result = new ArrayList<File>();
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i)) {
				result.add(files.get(i));
			}
		}
		return result;
	}

	public boolean isMultiChoice() {
		return multiChoice;
	}

	/**
	 * Takes effect on the next getView; no refresh is requested here.
	 */
	public void setMultiChoice(boolean multiChoice) {
		this.multiChoice = multiChoice;
	}

	public void setFilterText(String text) {
		this.filterText = text;
	}
}
