/*
 * Page of loosely typed items with a page index, a cursor id that starts at -1, and a next-page
 * token.
 */
package com.melmerix.michat.chat;

import java.util.ArrayList;

public class PagedList {

	public int pageIndex = 0;

	public long cursorId = -1;

	public ArrayList items;

	public String nextToken = "";
}
