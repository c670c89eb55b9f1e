/*
 * Stand-in for the emoji keyboard library (com.emoticon), which can't be had: keys of the cell
 * maps the emoji grid is built from.
 */
package com.emoticon.config;

public class EmoticonKeys {
	public static final String TEXT = "text";
	public static final String RES_ID = "res_id";
	public static final String TYPE = "type";
}
