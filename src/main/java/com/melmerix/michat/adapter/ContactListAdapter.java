/*
 * Backs a list view with ContactInfo rows that show an avatar, a name and a mobile number.
 * setContacts swaps in the list and invalidates the view. getView inflates a row or reuses one,
 * keeping its child views in a ContactListViewHolder stored as the view tag, then fills them from
 * the contact at that position. Avatars load through the application-wide image cache, keyed by
 * mobile number.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.view.LogoImageView;
import com.melmerix.d.cache.ImageCache;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
	private Context context;
	protected List<ContactInfo> contacts;
	private ContactListViewHolder holder;
	public boolean scrolling = false;
    private ImageCache loader = new ImageCache();
    public boolean selectable = false;
	public ContactListAdapter(Context context) {

		this.context = context;		
        loader = new ImageCache();
        selectable = false;

	}

	@Override
	public int getCount() {

		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list returns null instead of calling get.
		return contacts.size()>0?contacts.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_contact_item, null);
			holder = new ContactListViewHolder();
			holder.logo = (LogoImageView) convertView
					.findViewById(R.id.logo_imageview);
			holder.name = (TextView) convertView
					.findViewById(R.id.excard_tv_name_person); 
			holder.number = (TextView) convertView
					.findViewById(R.id.norm_mbno_tv);
			
			// The message and phone action views are hidden once, when the row is inflated;
			// recycled rows keep them hidden because nothing here shows them again.
			convertView.findViewById(R.id.excard_cv_message).setVisibility(View.GONE);
			convertView.findViewById(R.id.excard_cv_phone).setVisibility(View.GONE);
			
			convertView.setTag(holder);
		} else {
			holder = (ContactListViewHolder) convertView.getTag();
		}
		ContactInfo contact = contacts.get(position);
		String phone = contact.mobile;
		if (!TextUtils.isEmpty(phone)) {
			holder.number.setText(phone);
		} else {
			holder.number.setText("");
		}
		
		String contactName = contact.name;
		
		if (!TextUtils.isEmpty(contactName)) {
			holder.name.setText(contactName);
		} else {
			// A blank name falls back to the mobile number, so the name line then repeats the
			// number line.
			holder.name.setText(phone);
		}
		
		MichatApplication.imageCache.displayImage(contact.mobile, holder.logo.getLogoImageView());       
		return convertView;
	}

	public void setContacts(List<ContactInfo> contacts) {
		this.contacts = contacts;
		// Invalidation tells the list that the old data no longer holds, rather than only that it
		// changed.
		notifyDataSetInvalidated();
	}

	/**
	 * Clears the list that was passed to setContacts in place, so the caller's list object is
	 * emptied too; no change notification is sent from here.
	 */
	public void clearContacts() {
		if (contacts != null && contacts.size() > 0) {
			contacts.clear();
		}
	}

}
