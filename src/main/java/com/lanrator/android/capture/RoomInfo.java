package com.lanrator.android.capture;

import java.util.Iterator;
import java.util.List;

/**
 * Room state. members holds the given list itself, not a copy.
 */
public class RoomInfo
{
	public RoomInfo(int roomId, int type, int maxUsers, int sequence,
			List<Participant> members) {
		super();
		this.roomId = roomId;
		this.type = type;
		this.maxUsers = maxUsers;
		this.sequence = sequence;
		this.members = members;
	}
	
	int roomId;
	int type;
	int maxUsers;
	int sequence;
	List<Participant> members;
	
	public Participant findMember(int index)
	{
		// Returns the first member with the index, or null.
		for (Iterator<Participant> it = members.iterator(); it.hasNext(); ) 
		{
			Participant participant = it.next();
            if (participant.index == index)
            {
            	return participant;
            }
        }
		return null;
	}
	
	public boolean hasActiveMember()
	{
		// False for an empty member list.
		for (Iterator<Participant> it = members.iterator(); it.hasNext(); ) 
		{
			Participant participant = it.next();
            if (participant.isActive())
            {
            	return true;
            }
        }
		return false;
	}
}
