/*
 * Stand-in for the emoji keyboard library (com.emoticon), which can't be had: the emoji table.
 * The emoji are the emoji_<code points> drawables of com.melmerix.drawable.DrawableIds; the text of
 * each is its code points, and its category comes from the Unicode block of its first code point.
 */
package com.emoticon.manager;

import android.content.Context;

import com.emoticon.data.EmoticonNames;
import com.melmerix.drawable.DrawableIds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class EmoticonKeys {
	private static EmoticonKeys instance;
	private static LinkedHashMap<String, Integer> resIds;
	/** {first, last, index in EmoticonNames.names}; the first range that holds a code point wins */
	private static final int[][] BLOCKS = {
		{ 0x1F600, 0x1F64F, 0 }, { 0x1F440, 0x1F4AB, 0 },
		{ 0x1F300, 0x1F344, 2 }, { 0x1F400, 0x1F43F, 2 },
		{ 0x1F3E0, 0x1F3F0, 3 }, { 0x1F5FB, 0x1F5FF, 3 }, { 0x1F680, 0x1F6FF, 3 }, { 0x1F1E6, 0x1F1FF, 3 },
		{ 0x1F345, 0x1F3FF, 1 }, { 0x1F4AC, 0x1F4FF, 1 } };
	private HashMap<String, ArrayList<String>> emoticonMap = new HashMap<String, ArrayList<String>>();

	private EmoticonKeys() {
	}

	public static synchronized EmoticonKeys getInstance(Context context) {
		if (instance == null) {
			instance = new EmoticonKeys();
		}
		return instance;
	}

	/**
	 * Category name to the texts of its emoji, in drawable order; rebuilt after clear().
	 */
	public HashMap<String, ArrayList<String>> getEmoticonMap() {
		if (emoticonMap.isEmpty()) {
			for (String name : EmoticonNames.names) {
				emoticonMap.put(name, new ArrayList<String>());
			}
			for (String text : table().keySet()) {
				emoticonMap.get(EmoticonNames.names[category(text.codePointAt(0))]).add(text);
			}
		}
		return new HashMap<String, ArrayList<String>>(emoticonMap);
	}

	public static String[] flatten(ArrayList<String> list) {
		return list == null ? new String[0] : list.toArray(new String[list.size()]);
	}

	public void clear() {
		emoticonMap.clear();
	}

	/**
	 * Drawable id of an emoji text, or 0 when there is none.
	 */
	public static int getResId(String text) {
		Integer id = table().get(text);
		return id == null ? 0 : id;
	}

	/**
	 * Emoji text (one or two code points) to drawable id.
	 */
	public static synchronized LinkedHashMap<String, Integer> table() {
		if (resIds == null) {
			resIds = new LinkedHashMap<String, Integer>();
			for (Field field : DrawableIds.class.getFields()) {
				String text = toText(field.getName());
				if (text != null) {
					try {
						resIds.put(text, field.getInt(null));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return resIds;
	}

	private static String toText(String name) {
		if (!name.startsWith("emoji_")) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (String hex : name.substring(6).split("_")) {
			if (!hex.matches("[0-9a-f]{4,5}")) {
				return null;
			}
			text.appendCodePoint(Integer.parseInt(hex, 16));
		}
		return text.toString();
	}

	private static int category(int codePoint) {
		for (int[] block : BLOCKS) {
			if (codePoint >= block[0] && codePoint <= block[1]) {
				return block[2];
			}
		}
		return 4;
	}
}
