/*
 * Passes Handler messages to TVBoxActivity.handleMeetingCommand, using the CMD string from the
 * message's data Bundle together with the message itself. A message without a CMD key is dropped.
 */
package com.lanrator.android.tvbox.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class TVBoxMessageHandler extends Handler {
	final TVBoxActivity activity;
	public TVBoxMessageHandler(TVBoxActivity act){
		activity=act;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
          if(bundle.containsKey("CMD")){
        	 String command = bundle.getString("CMD");
        	 activity.handleMeetingCommand(command, msg);
          }
	}
	
	 
}
