/*
 * Handles clicks from the chat footer buttons by the integer tag each button carries. It switches
 * the input area between typing, voice recording and an emote panel. It does this by changing
 * fields and calling helpers on the shared ChatFootView. The last two cases hand the work to
 * ChatFootView's own toggle methods.
 */
package com.melmerix.michat.view;

import android.view.View;

import com.melmerix.michat.R;

class ChatFootClickListener implements View.OnClickListener{
	final ChatFootView chatFootView;
	ChatFootClickListener(ChatFootView view){
		chatFootView=view;
	}
	@Override
	public void onClick(View v) {		
		// the footer buttons carry these values as their tags
		switch ((Integer)v.getTag()) {
		case 172:
			chatFootView.hideEmotePanel();
			// editFocusListener is optional; when it is null the refresh is skipped.
			if (chatFootView.editFocusListener != null)
				chatFootView.editFocusListener.onRefresh();
			chatFootView.contentEditText.requestFocus();
			chatFootView.showKeyboard();
			break;

		case 217:
			// A shown text box means text mode; this case swaps it with the record button.
			if (chatFootView.contentEditText.getVisibility()==View.VISIBLE) {
				chatFootView.audioButton.setImageResource(R.drawable.icon_chat_keyboard_normal);
				chatFootView.recordButton.setVisibility(View.VISIBLE);
				chatFootView.contentEditText.setVisibility(View.GONE);
				chatFootView.hideKeyboard();
				if (chatFootView.emoteLayout.getVisibility()==View.VISIBLE) {
					chatFootView.emoteLayout.setVisibility(View.GONE);
				}
				// Break needed here, or the check below would switch straight back.
				break;
			}
			// Reached only when the text box was not visible: it shows the box again, hides the
			// record button and restores the audio icon.
			if (chatFootView.contentEditText.getVisibility()!=View.VISIBLE) {
				chatFootView.audioButton.setImageResource(R.drawable.icon_chat_audio_normal);
				chatFootView.recordButton.setVisibility(View.GONE);
				chatFootView.contentEditText.setVisibility(View.VISIBLE);
				chatFootView.contentEditText.requestFocus();
			}
			break;

		case 304:
			// Only GONE counts as closed; an INVISIBLE emote layout goes to the else branch and is
			// set to GONE instead of being opened.
			if (chatFootView.emoteLayout.getVisibility()==View.GONE) {
				chatFootView.hideKeyboard();
				chatFootView.hideEmojiPanel();
				chatFootView.contentEditText.setVisibility(View.VISIBLE);
				chatFootView.recordButton.setVisibility(View.GONE);
				chatFootView.openRecordButton.setImageResource(R.drawable.selector_chatting_setmode_voice_btn);
				chatFootView.emoteLayout.setVisibility(View.VISIBLE);
			}
			else {
				chatFootView.emoteLayout.setVisibility(View.GONE);
			}
			// Both branches end by making the text box focusable and focused, so typing can resume
			// whether the panel opened or closed.
			chatFootView.contentEditText.setFocusable(true);
			chatFootView.contentEditText.setFocusableInTouchMode(true);
			chatFootView.contentEditText.requestFocus();
			if (chatFootView.editFocusListener != null)
				chatFootView.editFocusListener.onRefresh();
			break;

		case 322:
			chatFootView.toggleVoiceMode();
			break;

		case 325:
			chatFootView.toggleEmojiMode();
			break;

		default:
			break;
		}

	}


}
