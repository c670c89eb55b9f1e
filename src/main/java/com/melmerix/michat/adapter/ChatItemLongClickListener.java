/*
 * Records a long-pressed bubble's position as selected in the adapter. Returning true consumes the
 * press, so no click follows it.
 */
package com.melmerix.michat.adapter;

import android.view.View;

class ChatItemLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	private final int position;

	ChatItemLongClickListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		adapter.selectItem(view, position);
		return true;
	}
}
