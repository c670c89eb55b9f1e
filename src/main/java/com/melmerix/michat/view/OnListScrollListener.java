/*
 * Callback forwarding list scroll positions with the same arguments as AbsListView's onScroll.
 */
package com.melmerix.michat.view;

import android.widget.AbsListView;

public interface OnListScrollListener {
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
