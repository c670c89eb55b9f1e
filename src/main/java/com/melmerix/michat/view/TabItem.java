/*
 * Implements a checkable tab made of an icon, label, badge and title inflated from
 * common_tab_item. The constructor reads the title, icon and label from styled attributes, then
 * makes the whole item clickable through TabItemClickListener. setChecked copies the checked state
 * onto the selection state of the icon, label and item. It reports each change to a single
 * TabItemCheckListener and guards against re-entrant notification.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.StyleableAttrs;

public class TabItem extends FrameLayout implements Checkable {

	private View rootView;

	private ImageView iconView;
	private TextView labelView;
	private TextView badgeView;
	private TextView titleView;

	private Drawable iconDrawable;
	private int iconRes;

	private LayoutInflater inflater;
	private boolean checked = false;
	private boolean isNotifying;

	private Context context;
	private TabItemCheckListener checkedListener;
	private int badgeCount;

	public TabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();

		// 属性索引：2 标题，1 图标，0 标签
		TypedArray array = this.context.obtainStyledAttributes(attrs,
				StyleableAttrs.TabItem);
		setTitle(array.getString(2));
		// A missing icon attribute yields 0, which setIcon treats as no icon when none is set yet.
		setIcon(array.getResourceId(1, 0));
		setLabel(array.getString(0));
		array.recycle();

		setupClick();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Gravity.LEFT | Gravity.TOP
		int count = getChildCount();
		// Every child is placed at the top-left corner at its measured size, ignoring gravity and
		// margins.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int childHeight = child.getMeasuredHeight();
			child.layout(0, 0, child.getMeasuredWidth(), childHeight);
		}

	}

	protected void setupClick() {
		setClickable(true);
		setOnClickListener(new TabItemClickListener(this));
	}

	protected void initViews() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.common_tab_item, this, true);
		iconView = (ImageView) rootView.findViewById(R.id.tab_item_iv_icon);
		labelView = (TextView) rootView.findViewById(R.id.tab_item_tv_label);
		badgeView = (TextView) rootView.findViewById(R.id.tab_item_tv_badge);
		titleView = (TextView) rootView.findViewById(R.id.tab_item_tv_title);
	}

	public void setIcon(int resId) {
		// Skipped only when both resId and iconRes are 0; any other call reloads the drawable. A 0
		// after a real icon reaches setDrawable as null, which returns early and leaves the old
		// icon shown.
		if (resId != 0 || resId != iconRes) {
			iconRes = resId;
			Drawable drawable = (iconRes != 0 ? getResources().getDrawable(
					iconRes) : null);
			this.setDrawable(drawable);
		}
	}

	public void setDrawable(Drawable drawable) {
		if (drawable == null)
			return;
		// The old drawable is detached from this view and its scheduled frames are cancelled
		// before the new one takes over.
		if (iconDrawable != null) {
			iconDrawable.setCallback(null);
			unscheduleDrawable(iconDrawable);
		}
		drawable.setCallback(this);
		drawable.setState(getDrawableState());
		drawable.setVisible(getVisibility() == VISIBLE, false);
		iconDrawable = drawable;
		iconDrawable.setState(null);
		iconView.setImageDrawable(iconDrawable);
		iconView.setVisibility(View.VISIBLE);
	}

	public void setLabel(CharSequence label) {
		// Empty or null text is ignored, so this setter never hides an existing label.
		if (!TextUtils.isEmpty(label)) {
			labelView.setText(label);
			labelView.setVisibility(View.VISIBLE);
		}
	}

	public void setLabel(int resId) {
		// -1 means no label; any other id sets the text and shows it.
		if (resId != -1) {
			labelView.setText(resId);
			labelView.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(CharSequence title) {
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(int resId) {
		if (resId != -1) {
			titleView.setText(resId);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public void setBadge(int badgeCount) {
		this.badgeCount = badgeCount;
		// 0 hides the badge but keeps its space (INVISIBLE); any other value, negatives included,
		// is shown as its number.
		if (badgeCount == 0) {
			badgeView.setVisibility(View.INVISIBLE);
		} else {
			this.badgeCount = badgeCount;
			badgeView.setText(String.valueOf(this.badgeCount));
			badgeView.setVisibility(View.VISIBLE);
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public void toggle() {
		// 设置标签状态
		setChecked(!checked);
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {

		// Calls with the current value do nothing and notify no one.
		if (this.checked != checked) {
			this.checked = checked;
			labelView.setSelected(this.checked);
			iconView.setSelected(this.checked);
			setSelected(this.checked);
			// If the listener calls setChecked on this item again, that change is applied but not
			// reported, because isNotifying is still true.
			if (!isNotifying) {
				isNotifying = true;
				if (checkedListener != null) {
					checkedListener.onTabItemChecked(this, this.checked);
				}
				isNotifying = false;
			}
		}
	}

	public void setOnCheckedChangeListener(TabItemCheckListener listener) {
		checkedListener = listener;
	}

	public void setIconEnabled(boolean enabled) {
		iconView.setEnabled(enabled);
		setEnabled(enabled);
	}
}
