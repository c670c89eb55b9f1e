package com.lanrator.android.capture;

import java.util.List;

/**
 * User entry in a UserList. status is a bit set tested against the Session flags.
 */
public class UserInfo 
{	
	public UserInfo()
	{
		
	}
	
	/**
	 * Copies id, status, type, nickname (null becomes "") and the same RoomInfo reference.
	 * priority, volume and handRaised are not copied.
	 */
	public UserInfo(UserInfo user)
	{
		this.userId = user.userId;	
		this.status = user.status;
		this.type = user.type;
		this.nickname = new String(user.nickname == null ? "" : user.nickname);
		this.room = user.room;
	}
	
	int userId;
	int status;
	int type;
	int priority;
	int volume;

	String nickname = "";
	
	boolean handRaised = false;
	RoomInfo room;

	public void setHandRaised(boolean bHandRaised)
	{
		handRaised = bHandRaised;
	}
	
	public void setRoom(RoomInfo room) 
	{
		// A new room with an active member replaces the old one only when the member count
		// differs, carrying hand states over. A null room, one with no active member, or any room
		// when there is none yet, replaces it directly.
		if( room != null && room.hasActiveMember() == true && this.room != null )
		{
			if( this.room.members.size() != room.members.size() )
			{
				// keep each member's hand state from the previous room info
				RoomInfo roomOld = this.room;
				
				this.room = room;
				int nCount = this.room.members.size();
				for( int nIndex = 0; nIndex < nCount; nIndex++ )
				{
					Participant p = roomOld.findMember(this.room.members.get(nIndex).index);
					
					if( p != null )
						this.room.members.get(nIndex).setHandUp(p.handUp);
				}
			}
		}
		else
		{
			this.room = room;
		}
			
	}

	public int getMemberCount()
	{
		if( this.room != null )
			return this.room.members.size();
		
		return 0;
	}
	
	public List<Participant> getMembers()
	{
		if( this.room != null )
			return this.room.members;
		else 
			return null;
	}
	
	public int getUserId() {
		return userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserId(int userId)
	{
		this.userId = userId;
	}
	
	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public void setVolume(int volume)
	{
		this.volume = volume;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	
}
