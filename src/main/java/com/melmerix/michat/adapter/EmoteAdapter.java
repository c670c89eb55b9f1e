/*
 * Builds a fixed menu that pairs each title in the emote_list string array with one of four icons
 * by index, and shows each entry as an icon and label using a MenuItemHolder kept in the view's
 * tag.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmerix.michat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmoteAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private MenuItemHolder holder;
	private int selectedIndex = -1;

	public EmoteAdapter(Context ctx) { // 初始化数据的构造
		context = ctx;
		loadItems();
	}

	private void loadItems() {
		String[] titles = context.getResources().getStringArray(R.array.emote_list);
		int[] icons = new int[] { R.drawable.chatfoot_ic_picture, R.drawable.chatfoot_ic_photo,
				R.drawable.chatfoot_ic_file, R.drawable.chatfoot_ic_expression };

		// Titles and icons are paired by index, so an array with more than four titles would throw
		// ArrayIndexOutOfBoundsException here.
		for (int i = 0; i < titles.length; i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("title", titles[i]);
			// The resource id is stored as text because the map holds strings, and getView parses
			// it back.
			item.put("icon", String.valueOf(icons[i]));
			items.add(item);

		}
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_emote_item, null);
			holder = new MenuItemHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_iv);
			holder.label = (TextView) convertView.findViewById(R.id.label_tv);
			convertView.setTag(holder); // 为View设置标签
		}
		else {
			holder = (MenuItemHolder) convertView.getTag(); // 取出holder
		}

		Map<String, String> item = items.get(position);
		holder.label.setText(item.get("title"));
		// Set on every bind, so a recycled cell never keeps the previous item's icon.
		holder.icon.setBackgroundResource(Integer.valueOf(item.get("icon")));

		return convertView;
	}

}
