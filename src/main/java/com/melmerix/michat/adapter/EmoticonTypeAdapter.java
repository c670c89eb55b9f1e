/*
 * Supplies the emoticon category tabs and the emoticon page for a chosen category. Categories come
 * from EmoticonNames.names and are drawn with the typeIcons entry at the same index.
 * getEmoticonPage loads the whole key map from EmoticonKeys once, then builds an EmoticonPage from
 * the flattened key list stored under the category's name. release nulls both the map and the
 * manager, so getEmoticonPage must not be called after it.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melmerix.michat.R;
import com.emoticon.data.EmoticonNames;
import com.emoticon.manager.EmoticonKeys;
import com.emoticon.model.EmoticonPage;

import java.util.ArrayList;
import java.util.HashMap;

public class EmoticonTypeAdapter extends BaseAdapter
{

	public static String[] emoticonNames = EmoticonNames.names;//定义表情名称
	/**
	 * Index-aligned with emoticonNames, and getView indexes it by position, so there must be an
	 * icon for every name.
	 */
	public static Integer[] typeIcons = { R.drawable.selector_emoji_type_people,
			R.drawable.selector_emoji_type_objects, R.drawable.selector_emoji_type_nature,
			R.drawable.selector_emoji_type_places, R.drawable.selector_emoji_type_symbols };//定义表情图标集合
	private HashMap<String, ArrayList<String>> emoticonCache = null;//缓存表情细节数据
	private Context context;//Activity上下文对象
	private EmoticonKeys emoticonManager;

	public EmoticonTypeAdapter(Context ctx)
	{
		context = ctx;//activity的上下文
		emoticonManager = EmoticonKeys.getInstance(context);
	}

	public int getCount()
	{
		return emoticonNames.length;
	}

	public Object getItem(int position)
	{
		return this.getEmoticonName(position);
	}

	public String getEmoticonName(int position)
	{
		return emoticonNames[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageHolder holder;
		View gridView = convertView;
		if (convertView == null)
		{
			gridView = LayoutInflater.from(context).inflate(R.layout.emoticon_type_item, null);
			holder = new ImageHolder(this);
			holder.image = (ImageView) gridView.findViewById(R.id.package_item);

			gridView.setTag(holder); //为View设置标签
		}
		else
		{
			holder = (ImageHolder) gridView.getTag(); //取出holder
		}
		// The background is set on every bind, so a recycled cell shows this position's icon.
		holder.image.setBackgroundResource(typeIcons[position]);

		return gridView;
	}

	public EmoticonPage getEmoticonPage(int index)
	{
		EmoticonPage emoticonPage = null;

		int count = this.getCount();
		if (count > 0)
		{
			// The map is loaded on the first call and reused until release clears it.
			if (emoticonCache == null)
			{
				emoticonCache = emoticonManager.getEmoticonMap();
			}

			String typeName = this.getEmoticonName(index);
			ArrayList<String> emotionKeyList = emoticonCache.get(typeName);

			emoticonPage = new EmoticonPage(21, 7, EmoticonKeys.flatten(emotionKeyList));
		}

		return emoticonPage;
	}

	public void release()
	{
		if (emoticonCache != null)
		{
			// Clears the map the manager returned before dropping the reference.
			emoticonCache.clear();
			emoticonCache = null;
		}

		if (emoticonManager != null)
		{
			emoticonManager.clear();
			emoticonManager = null;
		}
	}

}
