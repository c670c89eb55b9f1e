/*
 * Keeps listAdapter's scrolling flag in step with the list's scroll state, so the adapter can tell
 * when the list is moving.
 */
package com.melmerix.michat.view;

import android.widget.AbsListView;

class AddReceiverScrollListener implements AbsListView.OnScrollListener {

    final AddReceiverView addReceiverView;
    AddReceiverScrollListener(AddReceiverView addReceiverView){
        this.addReceiverView = addReceiverView;
    }

    /**
     * Per-frame scroll positions are not used; only state changes matter.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // On returning to idle the flag is cleared first and then notifyDataSetChanged redraws
            // the rows, so they bind with scrolling false.
            addReceiverView.listAdapter.scrolling = false;
            addReceiverView.listAdapter.notifyDataSetChanged();
        } else {
            // Both touch scrolling and flinging count as scrolling.
            addReceiverView.listAdapter.scrolling = true;
        }
    }
}
