/*
 * Callback that receives the text of a long-pressed emoticon.
 */
package com.melmerix.michat.view.emoji;

public interface EmoticonLongClickListener {
	/**长按表情*/
	void onEmoticonLongClick(String text);
}
