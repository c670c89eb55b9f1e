/*
 * Presents a UserList as list rows and reads the list live on every call. getView inflates a row
 * once, caches its child views in a ViewHolder stored as the row tag, marks the local user in red
 * and sets an icon by user type. Layout, view and drawable ids are resolved by name at runtime.
 * The click listener is built with this adapter so it can reach the context and the list.
 */
package com.lanrator.android.capture;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrator.android.util.ResourceLookup;

public class UserListAdapter extends BaseAdapter
{
	Context context = null;
	LayoutInflater inflater = null;
	public UserList userList = null;
	View.OnClickListener clickListener = new ItemClickListener(this);
	
	public UserListAdapter(Context context, UserList userList)
	{
		this.context = context;
		this.userList = userList;	
		inflater = LayoutInflater.from(this.context);
	}
	
	public void setUserList(UserList userList)
	{
		this.userList = userList;
	}
	
	@Override
	public int getCount()
	{
		return this.userList.getUsers().size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.userList.getUsers().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they shift when users are added or removed ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(ResourceLookup.getLayoutId(this.context, "ia_list_user_item"), null);
			viewHolder.icon = (ImageView) convertView.findViewById(ResourceLookup.getViewId(this.context, "ia_userIcon"));
			viewHolder.nameView = (TextView) convertView.findViewById(ResourceLookup.getViewId(this.context, "ia_userName"));
			viewHolder.deskIcon = (ImageView) convertView.findViewById(ResourceLookup.getViewId(this.context, "ia_imageDesk"));
			viewHolder.handIcon = (ImageView) convertView.findViewById(ResourceLookup.getViewId(this.context, "ia_imageHand"));
			viewHolder.audioIcon = (ImageView) convertView.findViewById(ResourceLookup.getViewId(this.context, "ia_imageAudio"));
			viewHolder.videoIcon = (ImageView) convertView.findViewById(ResourceLookup.getViewId(this.context, "ia_imageVideo"));
			convertView.setTag(viewHolder);
		} 
		else
		{
			// A recycled row already carries its ViewHolder as its tag.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UserInfo user = null;
		try 
		{
			// A position past the end returns the row unchanged; an exception while reading the
			// list returns null.
			if( position > this.getCount() - 1 )
				return convertView;
			
			user = this.userList.getUsers().get(position);
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
			return null;		
		}
			
		if( user.userId == Session.selfUserId )
		{
			viewHolder.nameView.setTextColor(Color.RED);
		}
		else
		{
			viewHolder.nameView.setTextColor(Color.BLACK);
		}
		// Type 2 and every type other than 1 or 3 share the same icon.
		switch (user.type)
		{
			case 1:
				viewHolder.icon.setBackgroundResource(ResourceLookup.getDrawableId(this.context, "ia_user_t"));
				break;
				
			case 2:
				viewHolder.icon.setBackgroundResource(ResourceLookup.getDrawableId(this.context, "ia_user_s"));
				break;
				
			case 3:
				viewHolder.icon.setBackgroundResource(ResourceLookup.getDrawableId(this.context, "ia_user_a"));
				
				break;

			default:
				viewHolder.icon.setBackgroundResource(ResourceLookup.getDrawableId(this.context, "ia_user_s"));
				break;
		}
		
		viewHolder.nameView.setText(user.nickname);
		
		Log.d("userlistAdapter","getView userId="+user.getUserId()+" nickName="+user.nickname+" status="+user.getStatus());
		
		return convertView;
	}
}
