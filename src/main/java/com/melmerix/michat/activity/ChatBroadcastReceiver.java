/*
 * Receives chat broadcasts for a ChatActivity and forwards them to that activity's adapter or
 * recording hook. Logo refreshes and recorder-finish events redraw the list. Attachment download
 * updates change one attachment's state. Sound-recorder broadcasts count only while the activity
 * in front has the class name in activityClassName.
 */
package com.melmerix.michat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;

public class ChatBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Set by ChatActivity.registerReceivers; it stays empty otherwise, and then no sound-recorder
	 * broadcast can match.
	 */
	public String activityClassName = "";
	final ChatActivity activity;

	public ChatBroadcastReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A logo refresh is handled alone; every other action falls through to the checks in the
		// else branch.
		if ("com.michat.refreshlogo".equals(action)) {
			activity.adapter.notifyDataSetChanged();
		}
		else{
			
			if ("com.android.soundrecorder.broadcast".equals(action)) {
				//判断是否在当前界面
				if (MichatApplication.getCurrentActivity().getClass().getName().equals(activityClassName)) {
					boolean isStop = intent.getBooleanExtra("is_recording", false);
					String filePath = intent.getStringExtra("TAG_RECORD_FILE_PATH");
					boolean canFunction = intent.getBooleanExtra(
							"is_record_file_effective", false);
					boolean cancel = intent.getBooleanExtra(
							"CancelRecord", false);
					// 录音自动结束标志
					boolean autoOver = intent.getBooleanExtra(
							"RecordAutoOver", false);
					// For example, cancel false, is_recording false and is_record_file_effective
					// true deliver the file. RecordAutoOver true delivers it whatever the other
					// flags say.
					if ((!cancel && !isStop && canFunction) || autoOver) {
						activity.onRecordFinished(filePath);
					}
				}
			}
				
				
			if ("com.android.michat.download.attach".equals(intent.getAction())){
				ChatFile chatFile = (ChatFile) intent.getSerializableExtra("attach");
				// A missing extra or a null adapter skips the update.
				if (null != chatFile && null != activity.adapter)
					activity.adapter.updateAttachState(chatFile.title, chatFile.owner, chatFile.status);
			} 
			if ("com.michat.recorder.finish".equals(action)) {
				activity.adapter.notifyDataSetChanged();
			}
		}
		
	}
}
