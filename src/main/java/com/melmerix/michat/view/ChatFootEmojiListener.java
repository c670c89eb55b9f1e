/*
 * Handles long presses on the emoticon panel. Only the "del" key reacts, by sending a delete
 * keystroke to the chat input; every other emoticon is ignored.
 */
package com.melmerix.michat.view;

import com.melmerix.michat.view.emoji.EmoticonLongClickListener;
import com.emoticon.widght.EmojiconEditText;

class ChatFootEmojiListener implements EmoticonLongClickListener {

    final ChatFootView chatFoot;

    ChatFootEmojiListener(ChatFootView chatFootView) {
        chatFoot = chatFootView;
    }

    @Override
    public void onEmoticonLongClick(String emotion) {
        if ("del".equals(emotion)) {
            chatFoot.contentEditText.performKey(EmojiconEditText.KEY_DELETE);
        }
    }
}
