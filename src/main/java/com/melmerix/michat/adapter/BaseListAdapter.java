/*
 * Holds the context for subclasses and supplies an empty scroll-state callback. A subclass
 * overrides onScrollStateChanged only when it needs to react to scrolling.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.melmerix.michat.view.OnListScrollStateListener;

/**
 * Base of the list adapters; the lists hand it their scroll state, which none of them uses.
 */
public abstract class BaseListAdapter extends BaseAdapter implements OnListScrollStateListener {
	protected Context context;

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
