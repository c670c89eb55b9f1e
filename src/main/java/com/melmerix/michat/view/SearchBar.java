/*
 * Provides a search input built from the view_searchbar layout. Both constructors inflate it into
 * this layout and then attach the internal text watcher and clear-button listener. The remaining
 * methods forward text, hint, watcher and editor-action settings to the inner EditText, and reset
 * hides the clear button and drops focus.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.michat.R;

public class SearchBar extends LinearLayout {
	private LinearLayout container;
	private EditText editText;
	ImageView cleanButton;
	private Context context;
	private TextView.OnEditorActionListener editorActionListener;

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		bindListeners();
	}

	public SearchBar(Context context) {
		super(context);
		this.context = context;
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		editText.addTextChangedListener(new SearchBarTextWatcher(this));
		cleanButton.setOnClickListener(new SearchBarClearListener(this));
	}

	protected void initViews() {
		// In the layout editor nothing is inflated, so editText and cleanButton stay null.
		if (!isInEditMode()) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating with attachToRoot true returns the root, so container is this SearchBar
			// itself, and getView returns it.
			container = (LinearLayout) inflater.inflate(R.layout.view_searchbar, this, true);
			editText = (EditText) container.findViewById(R.id.edit_search);
			cleanButton = (ImageView) container.findViewById(R.id.search_clean);
		}
	}

	public void setTextWatcher(TextWatcher watcher) {
		// Adds another watcher alongside the internal one rather than replacing it.
		editText.addTextChangedListener(watcher);
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
		this.editorActionListener = onEditorActionListener;
		editText.setOnEditorActionListener(editorActionListener);
	}

	public void hideCleanButton() {
		if (cleanButton.getVisibility() == View.VISIBLE) {
			cleanButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Back to the closed state: no clear button, no focus.
	 */
	public void reset() {
		hideCleanButton();
		editText.clearFocus();
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}

	public void setText(int resId) {
		editText.setText(resId);
	}

	public void setHint(CharSequence hint) {
		editText.setHint(hint);
	}

	public void setHint(int resId) {
		editText.setHint(resId);
	}

	public View getView() {
		return container;
	}
}
