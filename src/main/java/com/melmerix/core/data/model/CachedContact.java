package com.melmerix.core.data.model;

/**
 * A number cached in the chat store: raw number, its canonical form and the user it belongs to.
 * regStatus: 1 registered, 2 no user row, -1 not registered.
 */
public class CachedContact {

	public String mobile;

	public String format;

	public int formatStatus;

	public String userId;

	public int regStatus;

}
