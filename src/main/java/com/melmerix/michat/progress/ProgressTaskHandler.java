package com.melmerix.michat.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.SessionInfo;
import com.melmerix.michat.chat.UploadTask;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.chat.task.AddFriendTask;
import com.melmerix.michat.view.LoadingDialog;
import com.manager.task.core.TaskCallback;
import com.manager.task.core.TaskResult;
import com.manager.task.core.TcpMessage;
import com.manager.task.handle.HandlerTask;
import com.manager.task.handle.TaskHandler;
import com.manager.task.handle.TaskHandlerDelegate;

/**
 * Sends results of tasks started without a callback to the current activity, logs in again with
 * the cached account, and shows a loading dialog that can cancel the task.
 */
public class ProgressTaskHandler extends TaskHandler implements TaskHandlerDelegate {
	private Context context;

	public ProgressTaskHandler() {
		super(MichatApplication.getInstance());
		this.context = MichatApplication.getAppContext();
		setDelegate(this);
	}
	
	public ProgressTaskHandler(TaskCallback callback){
		super(callback, MichatApplication.getAppContext(), null);
		this.context = MichatApplication.getAppContext();
		setDelegate(this);
	}
	
	public ProgressTaskHandler(TaskCallback callback, UploadTask task){
		super(callback, MichatApplication.getAppContext(), null, task);
		this.context = MichatApplication.getAppContext();
		setDelegate(this);
	}
	
	public ProgressTaskHandler(TaskCallback callback, HandlerTask task){
		super(callback, MichatApplication.getAppContext(), null, task);
		this.context = MichatApplication.getAppContext();
		setDelegate(this);
	}

	/**
	 * Only for a handler built without a callback: the result goes to whichever activity is
	 * current when it arrives.
	 */
	@Override
	public void onTaskResult(int taskType, TaskResult taskResult) {
		MichatApplication.getCurrentActivity().onTaskResult(taskType,
				taskResult);
	}

	/**
	 * Logs in again with the cached user name and token. It returns -901 when no account is
	 * cached.
	 */
	@Override
	public int relogin() {
		int retCode;
		SessionInfo sessionInfo = DataGateway.getCurrentUserProfile();
		if (sessionInfo != null && !TextUtils.isEmpty(sessionInfo.getUserName())) {
			AddFriendTask addFriendTask = new AddFriendTask(
					sessionInfo.getUserName(),sessionInfo.getToken(), true);

			retCode = addFriendTask.execute(this).getResultCode();
		} else {
			// 没有缓存的账号
			retCode = -901;
		}

		return retCode;
	}

	@Override
	public void onMessageResult(int code, TcpMessage tcpMessage) {
		// 缓存类错误码时保存消息，否则删除
		if (code == -100000 || (code >= -10008 && code <= -10001)) {
			// Codes -100000 and -10008 through -10001 keep the message in the database. Any other
			// code deletes it by its message id.
			MichatApplication.getDbHelper().insertTcpMessage(tcpMessage);
		} else {
			MichatApplication.getDbHelper().deleteTcpMessage(tcpMessage.messageId);
		}
	}
	
	@Override
	public ProgressDialog createProgressDialog(Context context, int style) {
		LoadingDialog progressDialog = new LoadingDialog(context, style);
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setProgressStyle(style);
		// Because the dialog is not cancelable, Back is handled only by BackKeyListener, which
		// also cancels the task.
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new BackKeyListener(this));
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
				this.context.getString(R.string.cancel),
				new CancelClickListener(this));
		// The positive button only closes the dialog, and the task keeps running.
		progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE,
				this.context.getString(R.string.backgrouder),
				new BackgroundClickListener(this));
		return progressDialog;
	}
}
