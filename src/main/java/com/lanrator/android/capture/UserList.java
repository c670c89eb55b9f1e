/*
 * Keeps users in display order and places each new user by type, speaker status and sort mode.
 * addUser computes the insert position. setUserFlags updates status bits and, on a speaker change,
 * removes and re-adds the user so its position follows the new state. Lookups are linear by user
 * id and return the first match. The copy constructor copies each user and re-inserts it under the
 * new list's own sort mode, without the list name.
 */
package com.lanrator.android.capture;

import android.util.Log;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserList 
{
	/**
	 * 1 orders by user id, 2 by collated nickname with id breaking ties; for attendants, 0 places
	 * a newcomer ahead of the other ordinary attendants.
	 */
	private int sortMode = 2;
	private List<UserInfo> users = null;
	private String listName = null;
	
	public UserList()
	{
		users = new ArrayList<UserInfo>();
	}
	
	public UserList( UserList list )
	{
		users = new ArrayList<UserInfo>();
		
		int nCount = list.users.size();
		for( int nIndex = 0; nIndex < nCount; nIndex++ )
		{
			// Each copy goes through addUser, so the order follows this list's sort mode.
			addUser(new UserInfo(list.users.get(nIndex)));
		} 
	}
	
	public List<UserInfo> getUsers()
	{
		return users;
	}
	
	public String getListName()
	{
		return listName;
	}
	
	public void setListName(String listName)
	{
		this.listName = listName;
	}
	
	public void updateFromRoom(RoomInfo roomInfo)
	{
		// The user is looked up by the room's id, so only a user whose userId equals roomId gets
		// the room.
		UserInfo user = findUser(roomInfo.roomId);
		
		if( user != null )
			user.setRoom(roomInfo);
	}
	
	public void addUsers(List<UserInfo> userList)
	{	
		for( UserInfo user:userList )
		{
			// Users whose id is already present are skipped.
			if( findUser(user.userId) == null )
				addUser(user);
		}
	}
	
	public UserInfo findUser(int userId)
	{
		for (Iterator<UserInfo> it = users.iterator(); it.hasNext(); ) 
		{
            UserInfo user = it.next();
            if (user.userId == userId)
            {
            	return user;
            }
        }
		return null;
	}
	
	public void clearUsers()
	{	
		users.clear();
	}

	public void addUser( UserInfo user )
	{
	    int nCount = users.size();
	    int nLocation = 0;
	    int nIndex = 0;
	    
		if( user == null )
			return ;
		
	    // The collator uses the default locale, so nickname order follows that locale's rules.
	    Collator myCollator = java.text.Collator.getInstance();
	    // Type 1 always goes to index 0, ahead of earlier type 1 entries.
	    if( user.type == 1 )
	    {
	        // it user, add to the front
	    	nLocation = 0;
	    }
	    else if( user.type == 3 )
	    {
	    	// Type 3 goes after all type 1 entries and before the first type 2, 11, 12 or 13.
	    	// Example with sortMode 2, adding Ann to [T type 1, Bob type 3, Cara type 2]: T moves
	    	// the position to 1, and Bob sorts after Ann and stops the loop, so Ann lands at 1.
	    	for( nIndex = 0; nIndex < nCount; nIndex++ )
	        {
	            UserInfo userOld = users.get(nIndex);
	            
	            if( userOld.type == 1 )
	            {
	            	nLocation = nIndex + 1;
	            }
	            else if( userOld.type == 2 || 
	            		 userOld.type == 13 ||
	            		 userOld.type == 12 ||
	            		 userOld.type == 11 )
	            {
	            	nLocation = nIndex;
	            	break;
	            }
	            else
	            {
	    	    	if( sortMode == 1 )
	                {
	                    // order by id
	                    if( userOld.userId == user.userId )
	                    {
	                    	// A matching id in id order replaces the entry in place instead of
	                    	// adding a duplicate.
	                    	users.set(nIndex, user);
	                    	return ;
	                    }
	                    
	                    if( userOld.userId > user.userId )
	                    {
	                        nLocation = nIndex;
	                        break;
	                    }
	                }
	                else if( sortMode == 2 )
	                {
	                    // order by nickname
	                    if( myCollator.compare(userOld.nickname, user.nickname) == 0 )
	                    {
	                        // In nickname order, only an entry with the same nickname and id is
	                        // replaced.
	                        if ( userOld.userId == user.userId )
	                        {
	                        	users.set(nIndex, user);
	                        	return;
	                        }
	                        
	                        if( userOld.userId > user.userId )
	                        {
	                        	nLocation = nIndex;
	                        	break;
	                        }
	                    }
	                    else if( myCollator.compare(userOld.nickname, user.nickname) > 0 )
	                    {
	                        nLocation = nIndex;
	                        break;
	                    }
	                }
	                // Reached when the entry sorts before the newcomer, so the position moves past
	                // it.
	                nLocation = nIndex + 1;
	            }
	        }
	    }
	    else    // it meeting, next attendant
	    {
	        // A speaking attendant goes after all leading entries, up to the first type 2 user.
	        if( (user.status & Session.speakerFlag) != 0 )
	        {
	            // speaking
	        	for( nIndex = 0; nIndex < nCount; nIndex++ )
	            {
	                UserInfo userOld = users.get(nIndex);
	                if( userOld.type == 2 )
	                    break;

	                nLocation = nIndex + 1;
	            }
	        }
	        else if( user.userId == Session.selfUserId )
	        {
	            // it self
	        	for( nIndex = 0; nIndex < nCount; nIndex++ )
	            {
	                UserInfo userOld = users.get(nIndex);
	                // Self goes after the leading run of type 1, type 3 and speaking entries.
	                if( userOld.type != 1 && userOld.type != 3 && (userOld.status & Session.speakerFlag) == 0 )
	                    break;
	
	                nLocation = nIndex + 1;
	            }
	        }
	        else
	        {
	        	for( nIndex = 0; nIndex < nCount; nIndex++ )
	            {
	                UserInfo userOld = users.get(nIndex);

	                // Type 1, type 3, speakers and self stay ahead; the newcomer is placed among
	                // the remaining entries.
	                if( userOld.type == 1 || userOld.type == 3 || (userOld.status & Session.speakerFlag) != 0 || userOld.userId == Session.selfUserId )
	                {
	                	nLocation = nIndex + 1;
	                	continue;
	                }
	                else
	                {
	                	if( sortMode == 0 )
	    	            {
	    	                nLocation = nIndex;
	    	                break;
	    	            }
	    	            
	                	// Here a matching id returns without adding anything, unlike the type 3
	                	// branch, which replaces the entry.
	                	if( sortMode == 1 )
	                	{
	                		// order by id
	                		if( userOld.userId == user.userId )
	                			return ;
	                		
	                		if( userOld.userId > user.userId )
	                		{
	                			nLocation = nIndex;
	                			break;
	                		}
	                	}
	                	else if( sortMode == 2 )
	                	{
	                		// order by nickname
	                        if( myCollator.compare(userOld.nickname, user.nickname) == 0 )
	                        {
	                            if ( userOld.userId == user.userId )
	                                return ;
	                            
	                            // With equal nicknames and different ids the newcomer goes first,
	                            // whatever the ids.
	                            nLocation = nIndex;
	                            break;
	                        }
	                        else if( myCollator.compare(userOld.nickname, user.nickname) > 0 )
	                        {
	                            nLocation = nIndex;
	                            break;
	                        }
	                	}
	                	
	                	nLocation = nIndex + 1;
	                }
	            }
	        }
	    }
	    
	    // If nothing stopped the loop, nLocation is one past the last entry checked, which appends
	    // at the end; an empty list gives 0.
	    users.add(nLocation, user);
	    Log.d("UserList", "addUser location:" + nLocation + user.nickname);
	}
	
	public UserInfo removeUser( int userId )
	{
		// Returns the removed user, or null when the id is absent.
		UserInfo user = findUser(userId);
	    if( user != null )
	    {
	    	users.remove(user);
	    }
	    
	    return user;
	}
	
	public Boolean setUserFlags(int userId, int flags, int value)
	{
		// Only a value of 1 sets the flag; any other value clears it.
		Boolean bSet = value == 1 ? true : false;
		
		int nCount = users.size();
		UserInfo user = null;
		// An empty list leaves user null; when no id matches, the check at the last index returns
		// false.
		for( int nIndex = 0; nIndex < nCount; nIndex++ )
		{
			user = users.get(nIndex);
			if( user.userId == userId )
			{
				break;
			}
			else
			{
				if( nIndex == nCount - 1 )
					return false;
				else
					continue;
			}
		}
		
		if( user == null )
			return false;
		
		// Only the first flag matched in this order is applied: audio, desktop, chair, hand-up,
		// video, speaker. Other bits in flags are ignored.
		if( (Session.audioFlag & flags) != 0 )
	    {
			if( bSet )
				user.status |= Session.audioFlag;
	        else
	        	user.status &= ~Session.audioFlag;
	        return true;
	    }
	    else if( (Session.desktopFlag & flags) != 0 )
	    {
	        if( bSet )
	        	user.status |= Session.desktopFlag;
	        else
	        	user.status &= ~Session.desktopFlag;
	        
	        return true;
	    }
	    else if( (Session.chairFlag & flags) != 0 )
	    {
	        if( bSet )
	        	user.status |= Session.chairFlag;
	        else
	        	user.status &= ~Session.chairFlag;
	        return true;
	    }
	    else if( (Session.handUpFlag & flags) != 0 )
	    {
	        if( bSet )
	        {
	        	user.status |= Session.handUpFlag;
	        	// Raising the hand also sets handRaised; clearing the bit leaves handRaised as it
	        	// was.
	        	user.setHandRaised(true);
	        }
	        else
	        {
	        	user.status &= ~Session.handUpFlag;
	        }
	        return true;
	    }
	    else if( (Session.videoFlag & flags) != 0 )
	    {
	        if( bSet )
	        	user.status |= Session.videoFlag;
	        else
	        	user.status &= ~Session.videoFlag;
	        return true;
	    }
	    else if( (Session.speakerFlag & flags) != 0 )
	    {
	        if( bSet )
	        	user.status |= Session.speakerFlag;
	        else
	        	user.status &= ~Session.speakerFlag;
	        
	        // Removing and re-adding moves the user to where addUser puts a speaker or
	        // non-speaker.
	        users.remove(user);
	        addUser(user);
	        
	        Log.d("UserList", "speaker:" + user.nickname + ", bSet:" + value);
	        return true;
	    }
		
		return false;
	}
}
