/*
 * EditText that shows a clear icon at its right edge while it has focus and holds text; touch and
 * text-change handling is in separate listener classes that are given this view.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

public class ClearableEditText extends EditText {
	
	TextClearedListener textClearedListener;

	/**
	 * Stays null unless assigned, so until then making the button visible shows no drawable.
	 */
	Drawable clearDrawable = null;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		setClearButtonVisible(false);
		bindTouchAndTextListeners();
	}

	private void bindTouchAndTextListeners(){
		// The listeners are registered through super, so this view's own handlers are installed
		// whatever setOnTouchListener might do.
		super.setOnTouchListener(new ClearTouchListener(this));
		super.addTextChangedListener(new ClearTextWatcher(this));
	}
	
	final void setClearButtonVisible(boolean visible) {
		if (visible) {
			setCompoundDrawables(null, null, clearDrawable, null);
		} else {
			setCompoundDrawables(null, null, null, null);
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// On gaining focus the icon shows only if text exists; on losing focus it is always
		// hidden.
		if (focused) {
			if (getText().toString().length() > 0) {
				setClearButtonVisible(true);
			}
		} else {
			setClearButtonVisible(false);
		}
	}
	
	public void setTextClearedListener(TextClearedListener listener){
		textClearedListener=listener;
	}
}
