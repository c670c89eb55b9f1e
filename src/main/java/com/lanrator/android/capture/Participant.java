package com.lanrator.android.capture;

/**
 * One video source of a user's room, by its index.
 */
public class Participant {
	int index;
	String name;
	boolean handUp;
	private boolean active;

	public Participant(int index, String name, boolean active) {
		this.index = index;
		this.name = name;
		this.active = active;
	}

	public int getIndex() {
		return index;
	}

	public boolean isActive() {
		return active;
	}

	public void setHandUp(boolean handUp) {
		this.handUp = handUp;
	}
}
