/*
 * Stand-in for the emoji keyboard library (com.emoticon), which can't be had: one emoji set cut
 * into pages; names[page][cell] is the text a cell inserts, resIds[page][cell] its drawable.
 */
package com.emoticon.model;

public class EmoticonData {
	public String[][] names;
	public Integer[][] resIds;
	public int type;
	public boolean isEmoji = true;
	public boolean pageFlag;
	protected int columnCount;

	public int getPageCount() {
		return names == null ? 0 : names.length;
	}

	public int getColumnCount() {
		return columnCount;
	}
}
