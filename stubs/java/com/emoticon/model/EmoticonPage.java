/*
 * Stand-in for the emoji keyboard library (com.emoticon), which can't be had: builds an emoji set
 * from a list of emoji texts, each page holding perPage - 1 emoji and a last "del" cell.
 */
package com.emoticon.model;

import com.emoticon.manager.EmoticonKeys;
import com.melmerix.drawable.DrawableIds;

public class EmoticonPage extends EmoticonData {
	public static final String DELETE = "del";

	public EmoticonPage(int perPage, int columns, String[] items) {
		columnCount = columns;
		int size = perPage - 1;
		int pages = (items.length + size - 1) / size;
		names = new String[pages][];
		resIds = new Integer[pages][];
		for (int p = 0; p < pages; p++) {
			int count = Math.min(size, items.length - p * size);
			names[p] = new String[count + 1];
			resIds[p] = new Integer[count + 1];
			for (int i = 0; i < count; i++) {
				names[p][i] = items[p * size + i];
				resIds[p][i] = EmoticonKeys.getResId(names[p][i]);
			}
			names[p][count] = DELETE;
			resIds[p][count] = DrawableIds.selector_btn_delete;
		}
	}
}
