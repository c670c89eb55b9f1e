/*
 * Builds LIKE literals for queries assembled as SQL text.
 */
package com.melmerix.util;

public class StringUtils {

	/**
	 * A quoted SQL LIKE literal for the text, with backslash escaping % and _ (the query adds
	 * escape '\'); contains wraps it in % on both sides.
	 */
	public static String escapeLike(String text, boolean contains) {
		// Backslash is doubled first so the escapes added next stay single; a%b becomes 'a\%b'.
		String s = text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_").replace("'", "''");
		if (contains) {
			s = "%" + s + "%";
		}
		return "'" + s + "'";
	}
}
