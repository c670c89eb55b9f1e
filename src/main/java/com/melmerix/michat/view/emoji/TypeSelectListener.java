/*
 * Loads the set chosen in the icon strip into the panel's image view. If the adapter returns null,
 * the panel stores null and the display stays as it was.
 */
package com.melmerix.michat.view.emoji;

import com.melmerix.michat.view.OnIconSelectedListener;

/*
 * 选择表情
 */
 class TypeSelectListener implements OnIconSelectedListener{
	final EmoticonPanel typePanel;
	TypeSelectListener(EmoticonPanel panel){
		this.typePanel=panel;
	}
	@Override
	public void onIconSelected(int position) {
		typePanel.emoticonData= typePanel.typeAdapter.getEmoticonPage(position);
		if( typePanel.emoticonData!=null ){
			typePanel.emotionImageView.setEmoticonData(typePanel.emoticonData);
		}
	}
}
