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
			// The emote panel is hidden and the listener told before focus and the soft keyboard
			// are given to the text box.
			chatFootView.hideEmotePanel();
			chatFootView.footListener.onFootPanelChanged();
			chatFootView.editText.requestFocus();
			chatFootView.showKeyboard();
			break;

		case 217:
			// inputMode 0 shows the text box, 1 shows the record button; this case swaps them.
			if (chatFootView.inputMode==0) {
				chatFootView.inputMode=1;
				chatFootView.voiceToggleButton.setImageResource(R.drawable.icon_chat_keyboard_normal);
				chatFootView.voiceRecordButton.setVisibility(View.VISIBLE);
				chatFootView.editText.setVisibility(View.GONE);
				chatFootView.hideKeyboard();
				if (chatFootView.morePanel.getVisibility()==View.VISIBLE) {
					chatFootView.morePanel.setVisibility(View.GONE);
				}
				// Break needed here, or the mode 1 check below would switch straight back.
				break;
			}
			if (chatFootView.inputMode==1) {
				chatFootView.inputMode=0;
				chatFootView.voiceToggleButton.setImageResource(R.drawable.icon_chat_audio_normal);
				chatFootView.voiceRecordButton.setVisibility(View.GONE);
				chatFootView.editText.setVisibility(View.VISIBLE);
				chatFootView.editText.requestFocus();
			}
			break;

		case 304:
			// Opening the panel closes the keyboard and puts the text box back in place of the
			// record button.
			if (chatFootView.morePanel.getVisibility()==View.GONE) {
				chatFootView.hideKeyboard();
				chatFootView.prepareMorePanel();
				chatFootView.editText.setVisibility(View.VISIBLE);
				chatFootView.voiceRecordButton.setVisibility(View.GONE);
				chatFootView.setModeVoiceButton.setImageResource(R.drawable.selector_chatting_setmode_voice_btn);
				chatFootView.morePanel.setVisibility(View.VISIBLE);
			}
			else {
				chatFootView.morePanel.setVisibility(View.GONE);
			}
			// Focus returns to the text box whether the panel was opened or closed.
			chatFootView.editText.setFocusable(true);
			chatFootView.editText.setFocusableInTouchMode(true);
			chatFootView.editText.requestFocus();
			chatFootView.footListener.onFootPanelChanged();
			break;

		case 322:
			chatFootView.toggleEmojiMode();
			break;

		case 325:
			chatFootView.sendMessage();
			break;

		default:
			break;
		}

	}


}
