/*
 * Lists contacts with a checkbox on each row and groups them under letter headers taken from the
 * first character of each sort key, with a fast-scroll index over those letters. setContacts
 * replaces the list and rebuilds checkedStates, which is index-aligned with it. Checkbox taps
 * arrive through CheckedChangeListener and, like toggleItem, end in setItemChecked, which keeps
 * allChecked in step. getCheckedContacts turns the checked rows into ContactProfile objects.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.ContactProfile;
import com.melmerix.michat.view.BooleanCallback;
import com.melmerix.michat.view.LogoImageView;
import com.melmerix.d.cache.ImageCache;
import com.melmerix.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
	private List<ContactInfo> contacts;
	BooleanCallback selectionListener;
	public Context context;
	private ContactCheckHolder holder;
	/**
	 * Holds one flag per contact at the same index; resetChecked refills it whenever the list is
	 * replaced.
	 */
	private List<Boolean> checkedStates = new ArrayList<Boolean>();
	public ImageCache helper = null;

	public boolean selectable = false;
	/**
	 * True only while every row is checked: set by setAllChecked(true) or by checking the last
	 * unchecked row, and cleared by any uncheck.
	 */
	private boolean allChecked = false;

	public ContactsAdapter(Context ctx) { // 初始化数据的构造
		context = ctx;
		helper = new ImageCache();
		selectable = false;
	}

	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	public Object getItem(int position) {
		return contacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_contacts_check, null);
			holder = new ContactCheckHolder();

			holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
			holder.firstCharView = (TextView) convertView.findViewById(R.id.first_char);

			holder.logoView = (LogoImageView) convertView.findViewById(R.id.logo_imageview);

			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);

			holder.contactView = (TextView) convertView.findViewById(R.id.contacts_tv);

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.choice_cb);
			convertView.setTag(holder); // 为View设置标签
		}
		else {
			holder = (ContactCheckHolder) convertView.getTag(); // 取出holder
		}

		// 设置联系人分类标题
		ContactInfo contact = contacts.get(position);
		// A header shows on row 0 and wherever the upper-cased first sort-key character differs
		// from the row above; rows with empty keys never get one. For keys "anna", "alex", "bob",
		// rows 0 and 2 show A and B and row 1 shows none.
		if (TextUtils.isEmpty(contact.sortKey)) {
			holder.titleLayout.setVisibility(View.GONE);
		}
		else {
			char firstChar = Character.toUpperCase(contact.sortKey.charAt(0));
			if (position == 0) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.firstCharView.setText(String.valueOf(firstChar));
			}
			else {
				String preSortKey = contacts.get(position - 1).sortKey;
				// An empty previous key counts as character 0, so any letter after it opens a new
				// header.
				char preFirstChar = TextUtils.isEmpty(preSortKey) ? 0 : Character.toUpperCase(preSortKey.charAt(0));
				if (preFirstChar != firstChar) {
					holder.firstCharView.setText(String.valueOf(firstChar));
					holder.titleLayout.setVisibility(View.VISIBLE);
				}
				else {
					holder.titleLayout.setVisibility(View.GONE);
				}
			}
		}

		// 设置联系人联系方式
		String contactInfo;
		String phone = contact.phone;
		// Phone numbers are formatted and mobile values are shown as they are; empty text is set
		// explicitly because a recycled row still holds its previous text.
		if (!TextUtils.isEmpty(phone)) {
			contactInfo = PhoneUtils.formatNumber(phone);
		}
		else {
			contactInfo = contact.mobile;
		}
		if (!TextUtils.isEmpty(contactInfo)) {
			holder.contactView.setText(contactInfo);
		}
		else {
			holder.contactView.setText("");
		}

		// 设置联系人昵称
		String name = contact.name;
		if (TextUtils.isEmpty(name)) {
			name = contactInfo;
		}
		if (!TextUtils.isEmpty(name)) {
			holder.nameView.setText(name);
		}
		else {
			holder.nameView.setText("");
		}

		// 设置头像
		String account = contact.mobile;
		// The avatar is looked up by the mobile field, not the phone, through the application-wide
		// ImageCache.
		MichatApplication.imageCache.displayImage(account, holder.logoView.getLogoImageView());

		// 设置注册用户
		if (contact.type == 1) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_registered_user);
			// setCompoundDrawables draws with the bounds the drawable already has, so they are set
			// to its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.contactView.setCompoundDrawables(drawable, null, null, null);
		}
		else {
			holder.contactView.setCompoundDrawables(null, null, null, null);
		}

		// The listener is replaced before setChecked, so any event setChecked fires carries this
		// row's position, and setItemChecked finds the flag already equal and changes nothing.
		holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
		holder.checkBox.setChecked(checkedStates.get(position).booleanValue());

		return convertView;
	}

	public void setContacts(List<ContactInfo> list) {
		this.contacts = list;
		// The list must not be null, since resetChecked reads its size.
		resetChecked(false);
		notifyDataSetChanged();
	}

	private void resetChecked(boolean isChecked) {
		checkedStates.clear();
		for (int i = 0; i < contacts.size(); i++) {
			checkedStates.add(isChecked);
		}
	}

	public void toggleItem(int position) {
		if (checkedStates.get(position).booleanValue()) {
			setItemChecked(position, false);
		}
		else {
			setItemChecked(position, true);
		}
		notifyDataSetChanged();
	}

	public void setItemChecked(int position, boolean isChecked) {
		if (checkedStates.get(position).booleanValue() != isChecked) {
			checkedStates.set(position, Boolean.valueOf(isChecked));

			if (isChecked) {
				if (!allChecked) {
					// Counts the checked rows by building their profiles; with 3 contacts and the
					// third just checked, 3 equals getCount and allChecked becomes true.
					if (getCheckedContacts().size() == getCount()) {
						allChecked = true;
					}
				}
			}
			else {
				if (allChecked) {
					allChecked = false;
				}
			}

			notifyDataSetChanged();
		}
	}

	public void setAllChecked(boolean isChecked) {
		// Acts only when the overall flag changes, so while allChecked is false a call to
		// setAllChecked(false) leaves individually checked rows as they are.
		if (allChecked != isChecked) {
			allChecked = isChecked;
			for (int i = 0; i < checkedStates.size(); i++) {
				checkedStates.set(i, Boolean.valueOf(isChecked));
			}
			notifyDataSetChanged();
		}
	}

	public boolean isAllChecked() {
		return allChecked;
	}

	public List<ContactProfile> getCheckedContacts() {
		List<ContactProfile> checkedContacts = new ArrayList<ContactProfile>();
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i)) {
				ContactProfile item = new ContactProfile();
				ContactInfo contact = contacts.get(i);
				item.setNickname(contact.name);
				// With a phone, signature gets the phone while avatar and location get the mobile;
				// with only a mobile, all three get the mobile.
				if (TextUtils.isEmpty(contact.phone)) {
					if (TextUtils.isEmpty(contact.mobile)) {
						// With neither number, avatar and signature get the same fixed string and
						// location stays unset.
						item.setAvatarUrl("1D0942C9-DA22-F707-7473-31E1D277B380");
						item.setSignature("1D0942C9-DA22-F707-7473-31E1D277B380");
					}
					else {
						item.setAvatarUrl(contact.mobile);// account
						item.setSignature(contact.mobile);// account
						item.setLocation(contact.mobile);
					}
				}
				else {
					item.setAvatarUrl(contact.mobile);
					item.setSignature(contact.phone);// phone
					item.setLocation(contact.mobile);// account
				}
				checkedContacts.add(item);
			}
		}
		return checkedContacts;
	}

	@Override
	public Object[] getSections() {
		// 不提供分区对象
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// 根据索引号来获取一个字母所在的位置
		if (section == '#') {
			return 0;
		}
		else {
			for (int i = 0; i < contacts.size(); i++) {
				if (TextUtils.isEmpty(contacts.get(i).sortKey)) {
					continue;
				}
				if (Character.toUpperCase(contacts.get(i).sortKey.charAt(0)) == section) {
					return i;
				}
			}
			return -1;
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		// 返回指定position 的第一个字母表顺序的ascii值
		int section = -1;
		// Gives the upper-cased first key character as a code, such as 66 for "bob", which
		// getPositionForSection accepts back; an empty key or an empty list gives -1.
		if (contacts.size() > 0) {
			if (!TextUtils.isEmpty(contacts.get(position).sortKey)) {
				section = Character.toUpperCase(contacts.get(position).sortKey.charAt(0));
			}
		}
		return section;
	}

	public void setSelectionListener(BooleanCallback selectionListener) {
		this.selectionListener = selectionListener;
	}

}
