/*
 * Scroll listener for the session screen whose onScroll does nothing with the positions it
 * receives.
 */
package com.melmerix.michat.activity;

import android.widget.AbsListView;

import com.melmerix.michat.view.OnListScrollListener;

class NoOpScrollListener implements OnListScrollListener {
    final SessionActivity activity;

    NoOpScrollListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
