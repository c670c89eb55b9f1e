/*
 * Filters ContactAdapter's allItems into its visibleItems list for a typed query. performFiltering
 * builds the matching list on the Filter worker thread, and publishResults stores it and
 * invalidates the adapter. An empty query restores a copy of every item and shows section headers;
 * any other query hides them. A query made of digits matches phone numbers, and any other text
 * matches the letters of the sort key in order.
 */
package com.melmerix.michat.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactFilter extends Filter {
	final ContactAdapter owner;

	public ContactFilter(ContactAdapter contactAdapter) {
		owner = contactAdapter;
	}

	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = null;
		// With a null or empty allItems the result is null, and publishResults then leaves
		// visibleItems as it was.
		if (owner.allItems != null && owner.allItems.size() > 0) {
			results = new FilterResults();
			List<ContactInfo> newValues = new ArrayList<ContactInfo>();
			if (constraint == null || constraint.length() == 0) {
				owner.hideSections = false;
				synchronized (owner.allItems) {
					// The copy keeps later changes to allItems from altering the list being shown.
					newValues = new ArrayList<ContactInfo>(owner.allItems);
				}
			}
			else {
				String simpleMatch = "";
				String prefix = "";
				owner.hideSections = true;
				prefix = constraint.toString().toLowerCase();

				if (PhoneUtils.isNumeric(prefix)) {
					// 前缀为数字时逐一检索phone/account包含该前缀的对象
					ContactInfo value = null;
					String contactInfo = "";
					for (int i = 0; i < owner.allItems.size(); i++) {
						value = owner.allItems.get(i);
						// A substring match, so "138" matches "13812345678"; mobile is checked
						// only when phone is empty.
						if (!TextUtils.isEmpty(value.phone)) {
							contactInfo = value.phone.trim().toLowerCase();
							if (contactInfo.contains(prefix)) {
								newValues.add(value);
							}
						}
						else if (!TextUtils.isEmpty(value.mobile)) {
							contactInfo = value.mobile.trim().toLowerCase();
							if (contactInfo.contains(prefix)) {
								newValues.add(value);
							}
						}
					}
				}
				else {
					// 否则按字符顺序匹配排序键
					char[] chars = prefix.toCharArray();
					for (int i = 0; i < chars.length; i++) {
						// Each character is quoted, so regex symbols match literally. "zs" becomes
						// .*\Qz\E+.*\Qs\E+.*, which matches "zhang san" because z and then s
						// appear in that order.
						simpleMatch += Pattern.quote(String.valueOf(chars[i])) + "+.*";
					}
					simpleMatch = ".*" + simpleMatch;

					ContactInfo value = null;
					String sortName = "";
					for (int i = 0; i < owner.allItems.size(); i++) {
						value = owner.allItems.get(i);
						if (!TextUtils.isEmpty(value.sortKey)) {
							sortName = value.sortKey.trim().toLowerCase();
							if (sortName.matches(simpleMatch)) {
								newValues.add(value);
							}
						}
					}
				}
			}
			// 设置结果过滤
			results.values = newValues;
			results.count = newValues.size();
		}
		return results;
	}

	/**
	 * Runs on the UI thread, so the list and the invalidation change together.
	 */
	protected void publishResults(CharSequence constraint, FilterResults results) {
		if (results != null) {
			// 刷新内容
			owner.visibleItems = (List<ContactInfo>) results.values;
			owner.notifyDataSetInvalidated();
		}
	}

}
