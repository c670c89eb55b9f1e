package com.melmerix.michat.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.melmerix.michat.view.OnListScrollStateListener;

/**
 * Base of the list adapters; the lists hand it their scroll state.
 */
public abstract class BaseListAdapter extends BaseAdapter implements OnListScrollStateListener {
	protected Context context;
	protected int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
}
