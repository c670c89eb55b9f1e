package com.melmerix.michat.activity;

import android.widget.AbsListView;

import com.melmerix.michat.view.OnListScrollStateListener;

class LoadMoreScrollListener implements OnListScrollStateListener {
    final SessionActivity activity;

    LoadMoreScrollListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The chat log is requested only once scrolling stops with the last item visible.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
            this.activity.requestChatLog();
        }
    }
}
