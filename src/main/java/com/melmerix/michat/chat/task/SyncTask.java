/*
 * Fetches ChatSettings through GetConfigUrlTask and saves them through DeviceInfoTask when the
 * code is 0, 100 or -4 and the settings are not null. The request code is returned unchanged and
 * no data is set.
 */
package com.melmerix.michat.chat.task;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.net.settings.DeviceInfoTask;
import com.melmerix.michat.request.GetConfigUrlTask;
import com.melmerix.michat.chat.ChatSettings;
import com.manager.task.core.BaseTask;
import com.manager.task.core.TaskResult;
import com.manager.task.handle.TaskHandle;

public class SyncTask extends BaseTask {
	
	/**
	 * Captured at construction; getKey hashes it, so two instances built under the same app
	 * version return the same key.
	 */
	protected String appVersion = null;
	
	public SyncTask() {
		appVersion = MichatApplication.getAppVersion();
	}
	
	@Override
	protected int getKey() {
		return appVersion.hashCode();
	}

	@Override
	protected int getType() {
		return 1007;
	}

	@Override
	public TaskResult execute(TaskHandle handle) {
		
		int code;
		
		GetConfigUrlTask task = new GetConfigUrlTask();
		code = task.request();
		
		this.result.setCode(code);
		
		if (code == 0 || code == 100 || code == -4) {
			ChatSettings settings = (ChatSettings) task.getResponse().getFirstValue();
			if (settings != null) {
				DeviceInfoTask deviceTask = new DeviceInfoTask(settings);
				deviceTask.saveSettings(settings);
			}
		}
		
		return result;
	}
	
}
