/*
 * Handles taps on user rows. It reads the row position and tag kind from the view, and for a video
 * tag on another user it asks native code to open that user's video.
 */
package com.lanrator.android.capture;

import android.view.View;

import com.lanrator.android.util.ResourceLookup;
import com.lanrator.android.natives.NativeFuncs;

class ItemClickListener implements View.OnClickListener
{
	final UserListAdapter adapter;
	
	ItemClickListener(UserListAdapter listAdapter) 
	{
        adapter = listAdapter;
	}

	@Override
	public void onClick(View v) 
	{
		// Both tags must be present as strings; the position is parsed as a decimal integer into
		// the adapter's current user list.
		int nPosition = Integer.valueOf( (String)v.getTag( ResourceLookup.getStringId(adapter.context, "ia_TAG_Position")));
		String strStatus = (String)v.getTag( ResourceLookup.getStringId(adapter.context, "ia_TAG_Status"));

		UserInfo user = adapter.userList.getUsers().get(nPosition);
		
		if( strStatus.equals("tag_video") )
		{
			// it's self, not view my own screen
			if( user.userId != Session.selfUserId  )
			{				  					
				// Because && binds tighter than ||, this means the hand is raised when hand-up is
				// required, or video is on when it is not.
				if( Session.videoNeedsHandUp == true &&
					(user.status & Session.handUpFlag) != 0 || Session.videoNeedsHandUp == false && (user.status & Session.videoFlag) != 0)
				{
					NativeFuncs.nativeOpenCloseVideo(user.userId, 0);
				}
			}
		}
	}
}
