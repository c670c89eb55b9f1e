/*
 * Sends picked emoticons into the chat text box; the text "del" becomes the edit text's delete
 * key, and any other text is inserted as given.
 */
package com.melmerix.michat.view;

import com.emoticon.widght.EmojiconEditText;
import com.melmerix.michat.view.emoji.EmoticonClickListener;

class EmojiInsertListener implements EmoticonClickListener{
	final ChatFootView chatFootView;
	EmojiInsertListener(ChatFootView view){
		chatFootView=view;
	}
	@Override
	public void onEmoticonClick(String text) {
		if("del".equals(text)){
			chatFootView.contentEditText.insertEmoticon( EmojiconEditText.DELETE_KEY );
		}
		else{
			chatFootView.contentEditText.insertEmoticon( text );
		}		
	}
}
