/*
 * Stand-in for the emoji keyboard library (com.emoticon), which can't be had: the chat input.
 * An emoji is kept as its text and shown as its drawable (an ImageSpan over the text).
 */
package com.emoticon.widght;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.emoticon.manager.EmoticonKeys;

public class EmojiconEditText extends EditText {
	/** Given to insertEmoticon, deletes the emoji or character before the cursor. */
	public static final String DELETE_KEY = "\b";
	public static final int KEY_DELETE = KeyEvent.KEYCODE_DEL;

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new EmojiSpanWatcher());
	}

	public void insertEmoticon(String text) {
		Editable editable = getText();
		int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
		int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
		if (!DELETE_KEY.equals(text)) {
			editable.replace(start, end, text);
		} else if (start != end) {
			editable.delete(start, end);
		} else if (start > 0) {
			int from = Character.offsetByCodePoints(editable, start, -1);
			for (ImageSpan span : editable.getSpans(start, start, ImageSpan.class)) {
				if (editable.getSpanEnd(span) == start) {
					from = Math.min(from, editable.getSpanStart(span));
				}
			}
			editable.delete(from, start);
		}
	}

	public void performKey(int keyCode) {
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private void showEmoji(Editable text) {
		int size = (int) (getTextSize() * 1.2f);
		int i = 0;
		while (i < text.length()) {
			int len = emojiLength(text, i);
			if (len > 0 && text.getSpans(i, i + len, ImageSpan.class).length == 0) {
				Drawable d = getResources().getDrawable(EmoticonKeys.getResId(text.subSequence(i, i + len).toString()));
				d.setBounds(0, 0, size, size);
				text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), i, i + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i += len > 0 ? len : Character.charCount(Character.codePointAt(text, i));
		}
	}

	/** Length of the emoji text at index, two code points tried before one; 0 when none. */
	private static int emojiLength(CharSequence text, int index) {
		int first = Character.charCount(Character.codePointAt(text, index));
		if (index + first < text.length()) {
			int second = first + Character.charCount(Character.codePointAt(text, index + first));
			if (EmoticonKeys.getResId(text.subSequence(index, index + second).toString()) != 0) {
				return second;
			}
		}
		return EmoticonKeys.getResId(text.subSequence(index, index + first).toString()) != 0 ? first : 0;
	}

	private class EmojiSpanWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			showEmoji(s);
		}
	}
}
