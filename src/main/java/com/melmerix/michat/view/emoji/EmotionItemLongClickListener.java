/*
 * Passes a long press on an emoticon grid cell to the owning view's long-click listener, with the
 * item's TEXT value.
 */
package com.melmerix.michat.view.emoji;

import android.view.View;
import android.widget.AdapterView;

import com.melmerix.michat.adapter.EmoticonAdapter;
import com.emoticon.config.EmoticonKeys;

import java.util.Map;

class EmotionItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final EmotionImageView emotionImageView;
	private final EmoticonAdapter adapter;
	EmotionItemLongClickListener(EmotionImageView view,EmoticonAdapter emoticonAdapter){
		this.emotionImageView=view;
    	this.adapter=emoticonAdapter;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {		
		@SuppressWarnings("unchecked")
		final Map<String, Object> map = (Map<String, Object>) adapter.getItem(position);
		final String emoticonText=(String) map.get( EmoticonKeys.TEXT );
    	
    	if( emotionImageView.itemLongClickListener!=null ){
    		emotionImageView.itemLongClickListener.onEmoticonLongClick(emoticonText);
    	}
		// Returning false leaves the long press unhandled, so Android may still deliver the normal
		// item click when the finger lifts. The click listener can then get the same emoticon as
		// well.
		return false;
	}
}
