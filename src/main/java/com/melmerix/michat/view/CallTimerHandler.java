package com.melmerix.michat.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so queued timer messages never keep a closed call screen alive.
 */
class CallTimerHandler extends Handler{
	WeakReference<CallInfoView>viewRef;
	CallTimerHandler(CallInfoView owner){
		viewRef=new WeakReference<CallInfoView>(owner);
	}
	@Override
	public void handleMessage(Message msg) {
		CallInfoView view=viewRef.get();
		if(view==null) return;
		long now=System.currentTimeMillis();
		// The time shown counts from startTime: started at 1000 with now at 66000 shows 65000
		// ms.
		view.updateTimeText(now-view.startTime);
	}
}
