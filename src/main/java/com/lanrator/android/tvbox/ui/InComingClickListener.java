/*
 * Routes clicks from the incoming call view to InComingActivity by the clicked view's Integer tag:
 * 906 agrees, 905 rejects, and any other tag is ignored.
 */
package com.lanrator.android.tvbox.ui;

import android.view.View;

class InComingClickListener implements View.OnClickListener{

	final InComingActivity activity;
	InComingClickListener(InComingActivity act){
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a non-null Integer, because unboxing a null tag throws a
		// NullPointerException.
		switch ((Integer) v.getTag()) {
		// 同意
		case 906:
			activity.onClickAgree(v);
			break;

		// 拒绝
		case 905:
			activity.onClickReject(v);
			break;

		default:
			break;
		}
	}
	
}
