/*
 * Passes a tap on an emoticon grid cell to the owning EmotionImageView's click listener. It sends
 * the TEXT value of the adapter row at the tapped position.
 */
package com.melmerix.michat.view.emoji;

import android.view.View;
import android.widget.AdapterView;

import com.melmerix.michat.adapter.EmoticonAdapter;
import com.emoticon.config.EmoticonKeys;

import java.util.Map;

/**点击表情项*/
class EmotionItemClickListener implements AdapterView.OnItemClickListener{
	final EmotionImageView emotionImageView;
	private final EmoticonAdapter adapter;
	EmotionItemClickListener(EmotionImageView view,EmoticonAdapter emoticonAdapter){
		this.emotionImageView=view;
    	this.adapter=emoticonAdapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		@SuppressWarnings("unchecked")
		final Map<String, Object> map = (Map<String, Object>) adapter.getItem(position);

    	// With no listener set, taps are dropped without notice.
    	if( emotionImageView.itemClickListener!=null ){
    		emotionImageView.itemClickListener.onEmoticonClick((String) map.get( EmoticonKeys.TEXT ));
    	}
		
	}
}
