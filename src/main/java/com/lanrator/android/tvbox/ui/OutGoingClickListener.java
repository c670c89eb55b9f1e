/*
 * Forwards clicks from the outgoing call view to OutGoingActivity. The view tagged 904 hangs up,
 * and any other tag is ignored.
 */
package com.lanrator.android.tvbox.ui;

import android.view.View;

class OutGoingClickListener implements View.OnClickListener{
	final OutGoingActivity activity;
	OutGoingClickListener(OutGoingActivity act){
		activity = act;
	}

	@Override
	public void onClick(View v) {
		switch ((Integer) v.getTag()) {
		
		
		// 挂断
		case 904:
			activity.onClickHangup(v);
			break;

		default:
			break;
		}
	}
	
}
