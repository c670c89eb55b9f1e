/*
 * Checkable contact list that keeps one check state per position in a parallel list of booleans.
 * setContacts replaces the data and resets every state to false, so it has to run before getView
 * or the selection methods read states by position. Each row's checkbox gets a
 * ContactCheckListener, which writes back through setItemChecked; that method also keeps the
 * all-checked flag current. getSelectedContacts turns the checked rows into ContactProfile
 * objects, and the section methods map the uppercase first letter of sortKey to positions for an
 * index.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.ContactProfile;
import com.melmerix.michat.view.BooleanCallback;
import com.melmerix.michat.view.LogoImageView;
import com.melmerix.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectAdapter extends BaseListAdapter implements
		SectionIndexer {
	/**
	 * Entry i is the state of contacts[i]; resetChecked rebuilds the list with the same size and
	 * order as the contacts.
	 */
	private List<Boolean> checkedStates = new ArrayList<Boolean>();
	private ArrayList<ContactInfo> contacts;
	private Context context;
	public boolean checkEnabled = false;
	private ContactViewHolder holder;
	/**
	 * Becomes true when the last unchecked row is checked or setAllChecked(true) runs; unchecking
	 * any single row clears it.
	 */
	private boolean allChecked = false;
	/**
	 * Package-visible so ContactCheckListener can call it with the new state after every checkbox
	 * change.
	 */
	BooleanCallback selectionListener;

	public ContactSelectAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_friend_check, null);
			holder = new ContactViewHolder();
			holder.logo = (LogoImageView) convertView
					.findViewById(R.id.logo_imageview);
			holder.name = (TextView) convertView.findViewById(R.id.name_tv);
			holder.info = (TextView) convertView
					.findViewById(R.id.contacts_tv);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.choice_cb);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		ContactInfo contact = contacts.get(position);
		
		// The mobile number doubles as the avatar key for the image cache.
		String logoUrl = contact.mobile;

		MichatApplication.imageCache.displayImage(logoUrl, holder.logo.getLogoImageView());
		String contactName = contact.name;
		String contactPhone = contact.phone;
		contactPhone = PhoneUtils.formatNumber(contactPhone);

		// The name falls back to the mobile number; if both are empty, the name view is cleared.
		if (TextUtils.isEmpty(contactName)) {
			contactName = contact.mobile;
		}

		if (!TextUtils.isEmpty(contactName)) {
			holder.name.setText(contactName);
		} else {
			holder.name.setText("");
		}

		if (!TextUtils.isEmpty(contactPhone)) {
			holder.info.setText(contactPhone);
		} else {
			holder.info.setText("");
		}

		// show the registered-user icon next to the number
		if (contact.type == 1) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_registered_user);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.info.setCompoundDrawables(drawable, null, null, null);
		} else {
			holder.info.setCompoundDrawables(null, null, null, null);
		}

		// A new listener replaces the one left on a recycled row, so it cannot write to that row's
		// old position. Restoring the saved state on the next line may fire it; setItemChecked
		// then finds no change and does nothing, though the selection callback still receives the
		// value.
		holder.checkBox
				.setOnCheckedChangeListener(new ContactCheckListener(this,
						position));
		holder.checkBox.setChecked(checkedStates.get(position));
		return convertView;
	}

	public void setContacts(ArrayList<ContactInfo> contacts) {
		this.contacts = contacts;
		resetChecked();
		notifyDataSetChanged();
	}

	/**
	 * Precondition: contacts is not null.
	 */
	private void resetChecked() {
		checkedStates.clear();
		for (int i = 0; i < contacts.size(); i++) {
			checkedStates.add(false);
		}
	}

	/**
	 * Goes through setItemChecked so the all-checked flag and the view refresh stay in step.
	 */
	public void toggleChecked(int position) {
		if (checkedStates.get(position)) {
			setItemChecked(position, false);
		} else {
			setItemChecked(position, true);
		}
	}

	/**
	 * Acts only on a real change. Checking a row recounts the selected rows with a full scan and
	 * sets allChecked when the count reaches getCount, e.g. on the 3rd of 3 checks. Unchecking any
	 * row clears allChecked. The view is refreshed afterwards.
	 */
	void setItemChecked(int position, boolean checked) {
		Boolean savedCheck = checkedStates.get(position);
		if (savedCheck != checked) {
			checkedStates.set(position, checked);

			if (checked) {
				if (!allChecked) {
					// 如果当前是未全选状态
					if (getSelectedContacts().size() == getCount()) {
						allChecked = true;
					}
				}
			} else {
				if (allChecked) {
					allChecked = false;
				}
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * Walks the check states in order, and each checked contact becomes a profile with its name as
	 * nickname. A contact without a phone gets a fixed placeholder string as avatar URL and
	 * signature and no location. Otherwise the mobile number is the avatar key and the location,
	 * and the phone is the signature.
	 */
	public List<ContactProfile> getSelectedContacts() {
		List<ContactProfile> result = new ArrayList<ContactProfile>();
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i)) {
				ContactProfile cp = new ContactProfile();
				ContactInfo ci = contacts.get(i);
				cp.setNickname(ci.name);
				if (TextUtils.isEmpty(ci.phone)) {
					cp.setAvatarUrl("1D0942C9-DA22-F707-7473-31E1D277B380");
					cp.setSignature("1D0942C9-DA22-F707-7473-31E1D277B380");
				} else {
					cp.setAvatarUrl(ci.mobile);
					cp.setSignature(ci.phone);
					cp.setLocation(ci.mobile);
				}
				result.add(cp);
			}
		}
		return result;
	}

	/**
	 * Does nothing when the flag already matches, so setAllChecked(false) while only some rows are
	 * checked leaves those rows checked.
	 */
	public void setAllChecked(boolean checked) {
		if (allChecked != checked) {
			allChecked = checked;
			for (int i = 0; i < checkedStates.size(); i++) {
				checkedStates.set(i, checked);
			}
			notifyDataSetChanged();
		}
	}

	public boolean isAllChecked() {
		return allChecked;
	}

	public void setSelectionListener(BooleanCallback callback) {
		this.selectionListener = callback;
	}

	/**
	 * Returns no section array; sections are plain character codes.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * sectionIndex is a character code. '#' maps to position 0. Any other code returns the first
	 * contact whose sortKey starts with that character once the sortKey is uppercased, e.g.
	 * section 'B' matches "bob". No match returns -1.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		switch (sectionIndex) {
		case '#':
			sectionIndex = 0;
			break;

		default:
			if (contacts != null && contacts.size() > 0) {
				for (int i = 0; i < contacts.size(); i++) {
					if (TextUtils.isEmpty(contacts.get(i).sortKey)) {
						continue;
					}
					if (Character.toUpperCase(contacts.get(i).sortKey.charAt(0)) == sectionIndex) {
						return i;
					}
				}
			}
			sectionIndex = -1;
			break;
		}
		return sectionIndex;
	}

	/**
	 * Returns the uppercased first character of the row's sortKey, or -1 when the list is empty or
	 * the key is blank.
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (contacts != null && contacts.size() > 0
				&& !TextUtils.isEmpty(contacts.get(position).sortKey)) {

			return Character.toUpperCase(contacts.get(position).sortKey.charAt(0));
		}
		return -1;
	}

}
