/*
 * Header button that inflates an icon, a title, a label and a badge into itself and shows each
 * part once a setter gives it content. The attribute constructor reads title, icon and label from
 * StyleableAttrs.HeaderButton and applies them through the same setters.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.StyleableAttrs;

public class HeaderButton extends FrameLayout {

	private View rootView;
	private TextView titleView;
	private TextView labelView;
	private ImageView iconView;
	private TextView badgeView;
	
	/**
	 * Integer id kept apart from View's own tag, read and written through getTagId and setTagId.
	 */
	private int tag;
	private boolean enabled = false;
	
	public HeaderButton(Context context) {
		super(context);
		initViews();
	}
	
	public HeaderButton(Context context, AttributeSet attrs){
		
		super(context, attrs);
		initViews();
		
		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.HeaderButton);

		// Index 2 is the title, 1 the icon resource, 0 the label. A missing title or label still
		// calls its setter, so that view becomes visible with empty text; a missing icon yields 0,
		// which setIcon ignores.
		setTitle(a.getString(2));
		setIcon(a.getResourceId(1, 0));
		setLabel(a.getString(0));
		
		a.recycle();
	}
	
	protected void initViews(){
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_header_button, this, true);
		
		iconView = (ImageView) rootView.findViewById(R.id.header_iv_icon);
		titleView = (TextView) rootView.findViewById(R.id.header_tv_title);
		labelView = (TextView) rootView.findViewById(R.id.header_tv_label);
		badgeView = (TextView) rootView.findViewById(R.id.header_tv_badge);
		
		// Wrap width, match the parent's height.
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
	}

	public void setIcon(int resId) {
		if (resId != 0){
			iconView.setImageResource(resId);
			iconView.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setLabel(int resId) {
		labelView.setText(resId);
		labelView.setVisibility(View.VISIBLE);
	}

	public void setLabel(CharSequence label) {
		labelView.setText(label);
		labelView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Positive counts show the badge, zero or negative hide it; the badge text is left unchanged.
	 */
	public void setBadge(int count) {
		if (count > 0){
			badgeView.setVisibility(View.VISIBLE);
		}else{
			badgeView.setVisibility(View.GONE);
		}
	}

	public int getTagId() {
		return tag;
	}

	public void setTagId(int tag) {
		this.tag = tag;
	}

	/**
	 * Enables or disables this button as well, not just the icon.
	 */
	public void setIconEnabled(boolean enabled) {
		iconView.setEnabled(enabled);
		this.setEnabled(enabled);
	}
	
}
