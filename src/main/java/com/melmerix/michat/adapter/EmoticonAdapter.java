/*
 * Grid adapter for emoticons, where each item is a map holding a drawable resource id and a
 * package name under EmoticonKeys keys. getView reuses cells through an EmoticonViewHolder tag. It
 * loads the drawable from the resources of the named package's context, so each id resolves within
 * its own package.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melmerix.michat.R;
import com.emoticon.util.EmoticonKeys;

import java.util.List;
import java.util.Map;

public class EmoticonAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	private Context context;
	private EmoticonViewHolder holder = null;

	public EmoticonAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {

		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new EmoticonViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.emoticon_gridview_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.gridview_item_image);
			convertView.setTag(holder);
		} else {
			holder = (EmoticonViewHolder) convertView.getTag();
		}

		Map<String, Object> item = items.get(position);

		// The casts expect an Integer and a String here; a value of another type throws
		// ClassCastException.
		Integer emoticonId = (Integer) item.get(EmoticonKeys.KEY_RES_ID);
		String pkgName = (String) item.get(EmoticonKeys.KEY_PACKAGE);
		// An item without a resource id leaves the image untouched, so a recycled cell keeps the
		// drawable it last showed.
		if (emoticonId != null) {

			Resources resources = EmoticonKeys.getPackageContext(context, pkgName)
					.getResources();
			Drawable bitmap = resources.getDrawable(emoticonId);
			holder.image.setImageDrawable(bitmap);
		}
		return convertView;
	}
}
