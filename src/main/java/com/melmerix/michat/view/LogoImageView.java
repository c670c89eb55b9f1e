/*
 * Inflates a fixed layout into a frame and fills its logo image, title text, numeric badge and
 * registration marker from setters, showing each part once it has content. Both constructors
 * inflate the layout at once, so the child views exist before any setter runs. An integer tag can
 * also be stored with the view so callers can tell instances apart.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmerix.michat.R;

public class LogoImageView extends FrameLayout {
	private View rootView;

	private ImageView logoImageView;
	private TextView titleView;
	private TextView badgeView;
	private ImageView regImageView;
	private int tagId;

	public ImageView getLogoImageView() {
		return logoImageView;
	}

	private boolean initialized = false;
	private boolean registered = false;

	public LogoImageView(Context context) {
		super(context);
		initView();
	}

	public LogoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// Each child stays at the left and top it already has and is only sized to its
			// measured width and height. For example, a child at (0, 0) measured 48 by 48 is laid
			// out as (0, 0, 48, 48).
			view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(),
					view.getTop() + view.getMeasuredHeight());

		}
	}

	protected void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_logo, this, true);

		logoImageView = (ImageView) rootView.findViewById(R.id.logo_iv);
		titleView = (TextView) rootView.findViewById(R.id.title_tv);
		badgeView = (TextView) rootView.findViewById(R.id.badge_tv);
		regImageView = (ImageView) rootView.findViewById(R.id.reg_iv);

		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * A null bitmap is ignored, leaving the current image and its visibility as they were.
	 */
	public void setLogo(Bitmap bitmap) {
		if (bitmap != null) {
			logoImageView.setImageBitmap(bitmap);
			logoImageView.setVisibility(LogoImageView.VISIBLE);
		}
	}

	/**
	 * A zero resource id counts as no image and is ignored.
	 */
	public void setLogo(int resId) {
		if (resId != 0) {
			logoImageView.setImageResource(resId);
			logoImageView.setVisibility(LogoImageView.VISIBLE);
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

	/**
	 * Counts of zero or below hide the badge without touching its text. For example, 3 shows "3",
	 * while 0 or -1 sets the badge to GONE.
	 */
	public void setBadge(int count) {
		if (count > 0) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(new StringBuilder().append(count).toString());
		} else {
			badgeView.setVisibility(View.GONE);
		}
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tag) {
		tagId = tag;
	}

	/**
	 * Acts only when the value changes. Because registered starts false, a first call with false
	 * leaves the marker's visibility as the layout set it.
	 */
	public void setReg(boolean reg) {
		if (registered != reg) {
			registered = reg;
			if (registered)
				regImageView.setVisibility(View.VISIBLE);
			else
				regImageView.setVisibility(View.GONE);
		}
	}

}
