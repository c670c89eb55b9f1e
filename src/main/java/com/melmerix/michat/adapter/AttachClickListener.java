package com.melmerix.michat.adapter;

import android.view.View;

import com.melmerix.michat.attachview.AttachBaseLayout;

/**
 * A tap on the attachments refreshes the last item: a voice clip plays or stops.
 */
class AttachClickListener implements View.OnClickListener {
	private final AttachBaseLayout layout;

	AttachClickListener(AttachBaseLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		layout.release();
	}
}
