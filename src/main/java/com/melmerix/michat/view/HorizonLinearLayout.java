/*
 * Horizontal, vertically centred row that builds one child per adapter item and tracks a single
 * selected child. populate tags each child with its index and gives it an ItemClickListener, then
 * clicks the first child so a selection exists right after loading; setSelectedPosition moves the
 * selected state between children by index.
 */
package com.melmerix.michat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class HorizonLinearLayout extends LinearLayout {

	protected BaseAdapter adapter;

	OnIconSelectedListener callBackListener;

	public HorizonLinearLayout(Context context) {
		super(context);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

	public HorizonLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * -1 means no child has been selected yet.
	 */
	int selectedIndex = -1;

	/**
	 * A null adapter is ignored, keeping the current children.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (adapter != null) {
			this.adapter = adapter;
			populate();
		}
	}

	public void populate() {
		removeAllViews();
		int count = adapter.getCount();
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < count; ++i) {
			// No convert view or parent is passed, so each child is created fresh on every
			// populate.
			View child = adapter.getView(i, null, null);
			child.setTag(i);
			child.setOnClickListener(new ItemClickListener(this));
			addView(child, i, lp);
			if (i == 0)
				child.performClick();
		}
	}

	/**
	 * oldposition -1 skips deselection; both indexes must lie within the child count.
	 */
	final void setSelectedPosition(int oldposition, int newposition) {
		if (getChildCount() > 0) {
			if (oldposition != -1)
				getChildAt(oldposition).setSelected(false);
			getChildAt(newposition).setSelected(true);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public void setOnIconLinearLayoutCallBackListener(OnIconSelectedListener listener) {
		if (listener != null)
			callBackListener = listener;
	}
	
	/**
	 * After clear, populate needs setAdapter again, since adapter is null.
	 */
	public void clear(){
		if(adapter!=null)
			adapter=null;
		if(callBackListener!=null)
			callBackListener=null;
		removeAllViews();
	}

}
