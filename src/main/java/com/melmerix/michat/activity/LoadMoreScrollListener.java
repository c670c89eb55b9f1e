package com.melmerix.michat.activity;

import android.widget.AbsListView;

import com.melmerix.michat.view.OnListScrollStateListener;

class LoadMoreScrollListener implements OnListScrollStateListener {
    final SessionActivity activity;

    LoadMoreScrollListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // The chat log is requested only once scrolling stops (0 is SCROLL_STATE_IDLE) with the
        // last item visible.
        if (i == 0 && absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
            this.activity.requestChatLog();
        }
    }
}
