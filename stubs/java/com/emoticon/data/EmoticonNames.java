/*
 * Stand-in for the emoji keyboard library (com.emoticon), which can't be had: the emoji
 * categories, in the order of the panel's category icons.
 */
package com.emoticon.data;

public class EmoticonNames {
	public static String[] names = { "people", "objects", "nature", "places", "symbols" };
}
