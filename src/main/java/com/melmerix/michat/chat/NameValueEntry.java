/*
 * Serializable entry that pairs a name and label with any value and an int code.
 */
package com.melmerix.michat.chat;

import java.io.Serializable;

public class NameValueEntry implements Serializable {

	public String name;

	public String label;

	public Object value;

	public int code;

}
