/*
 * Callback forwarding list scroll state changes such as idle or flinging.
 */
package com.melmerix.michat.view;

import android.widget.AbsListView;

public interface OnListScrollStateListener {
    void onScrollStateChanged(AbsListView view, int scrollState);
}
