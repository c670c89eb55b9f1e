/*
 * Shows a single message line inside a frame, with the text taken from a layout attribute or from
 * the setters. Both constructors inflate the layout first, so the text view exists before any text
 * is set.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.StyleableAttrs;

public class NoInfoView extends FrameLayout {
	private View rootView;
	private TextView infoTextView;

	public NoInfoView(Context context) {
		super(context);
		initView();
	}

	public NoInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		// Index 1 of the styleable array is read as the message. The text is skipped in the layout
		// editor, and the typed array is recycled in either case.
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				StyleableAttrs.NoInfoView);
		if (!isInEditMode())
			infoTextView.setText(ta.getString(1));
		ta.recycle();
	}

	protected void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_no_info, this, true);

		infoTextView = (TextView) rootView.findViewById(R.id.tv_no_info);
	}

	public void setText(CharSequence text) {
		infoTextView.setText(text);
	}

	public void setText(int resid) {
		infoTextView.setText(resid);
	}
}
