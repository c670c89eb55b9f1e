/*
 * Thin front to RecorderService: start hands it the output format, the path under
 * StoragePaths.audioDir and the group flag, and stop asks the same service to end the recording,
 * both through the Context given to the constructor.
 */
package com.melmerix.util;

import android.content.Context;

import com.melmerix.michat.R;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.michat.service.RecorderService;

/**
 * Records one voice message through RecorderService into audioDir + fileName + ".amr".
 */
public class VoiceRecorder {
	/** Level meter pictures, quiet to loud. */
	public static final int[] ampDrawables = { R.drawable.record_amp_0, R.drawable.record_amp_1,
			R.drawable.record_amp_2, R.drawable.record_amp_3, R.drawable.record_amp_4, R.drawable.record_amp_5 };

	private final Context context;

	public VoiceRecorder(Context context) {
		this.context = context;
	}

	/**
	 * type is the MediaRecorder output format (3 AMR narrow band, 4 AMR wide band for a group);
	 * the wide band is recorded in high quality. No size limit.
	 */
	public void start(int type, String fileName, boolean group, long messageId) {
		// fileName is joined to audioDir as it is, so it should carry no extension of its own.
		RecorderService.startRecord(context, type, StoragePaths.audioDir + fileName + ".amr", group, -1);
	}

	public void stop() {
		RecorderService.stopRecord(context);
	}
}
