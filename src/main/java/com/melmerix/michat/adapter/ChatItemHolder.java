/*
 * Caches the views of one chat bubble row, so a recycled row skips its findViewById lookups.
 */
package com.melmerix.michat.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.michat.attachview.AttachBaseLayout;

/**
 * Views of one bubble row, kept in the row's tag.
 */
class ChatItemHolder {
	TextView time;
	LinearLayout row;
	LinearLayout bubble;
	TextView text;
	TextView state;
	AttachBaseLayout attach;
}
