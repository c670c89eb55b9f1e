package com.melmerix.michat.view.emoji;

/**
 * 表情选中监听器
 */
public interface EmoticonClickListener {
	/**选中表情*/
	void onEmoticonClick(String text);
  

}
