/*
 * Holds one room's id, video mask, capacity, video count and member list, with lookups over the
 * members.
 */
package com.lanrator.android.capture;

import java.util.Iterator;
import java.util.List;

public class RoomInfo
{
	/**
	 * Keeps the given list itself, so later changes to it show here.
	 */
	public RoomInfo(int roomId, int videoMask, int maxUsers, int videoCount,
			List<Participant> members) {
		super();
		this.roomId = roomId;
		this.videoMask = videoMask;
		this.maxUsers = maxUsers;
		this.videoCount = videoCount;
		this.members = members;
	}
	
	int roomId;
	int videoMask;
	int maxUsers;
	int videoCount;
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
	
	/**
	 * Returns true at the first active member; an empty list gives false.
	 */
	public boolean hasActiveMember()
	{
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
