/*
 * A ClearableEditText's clear icon empties the text when a touch is lifted over it, then the
 * owner's cleared listener is told.
 */
package com.melmerix.michat.view;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch released on the shown clear icon empties the field.
 */
class ClearTouchListener implements View.OnTouchListener {
	final ClearableEditText editText;

	ClearTouchListener(ClearableEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable icon = editText.getCompoundDrawables()[2];
		// The hit zone is the icon's width inside the right padding. With a width of 300, padding
		// of 10 and an icon of 24, any x of 266 or more counts. Touches elsewhere return false, so
		// the field handles them normally.
		if (icon != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() >= editText.getWidth() - editText.getPaddingRight() - icon.getBounds().width()) {
			editText.setText("");
			if (editText.textClearedListener != null) {
				editText.textClearedListener.onTextCleared();
			}
			return true;
		}
		return false;
	}
}
