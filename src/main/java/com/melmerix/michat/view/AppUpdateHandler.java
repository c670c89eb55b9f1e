/*
 * Runs download events for AppUpdater on the handler's thread, keyed by message code: 0 success, 1
 * notification refresh, 2 cancel, 3 error. AppDownloadTask and AppDownloadCallback send these
 * codes from the download side.
 */
package com.melmerix.michat.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melmerix.michat.R;

import java.lang.ref.WeakReference;

class AppUpdateHandler extends Handler {

    /**
     * Held weakly, so a pending message does not keep the updater alive; messages that arrive
     * after it is collected are dropped.
     */
    WeakReference<AppUpdater> updaterRef;
    AppUpdateHandler(AppUpdater updater){
        updaterRef = new WeakReference<AppUpdater>(updater);
    }
    @Override
    public void handleMessage(Message msg) {
        AppUpdater updater = updaterRef.get();
        if (updater == null) return;
        switch (msg.what) {
            case 0:// 下载成功
                updater.downloading = false;
                updater.onDownloadDone();
                break;
            case 1:// 后台下载中,刷新通知条
                // notifyView exists only after showNotification, that is, only in background mode.
                if (updater.notifyView != null) {
                    // The bar uses the same 0 to 100 scale as the dialog, and notify with notifyId
                    // replaces the existing notification.
                    updater.notifyView.setProgressBar(R.id.notify_progress, 100,
                            updater.downloadProgress, false);
                    updater.notificationManager.notify(updater.notifyId, updater.notification);
                }
                break;
            case 2:// 取消下载
                if (updater.progressDialog != null && updater.progressDialog.isShowing()) {
                    updater.progressDialog.cancel();
                }
                break;
            case 3:// 下载出错
                MessageToast.makeText(updater.context, R.string.file_download_err,
                        Toast.LENGTH_SHORT).show();
                // Errors close whichever progress display is active: the notification in
                // background mode, the dialog otherwise.
                if (updater.inBackground) {
                    if (updater.notificationManager != null) {
                        updater.notificationManager.cancel(updater.notifyId);
                    }
                } else {
                    if (updater.progressDialog != null && updater.progressDialog.isShowing()) {
                        updater.progressDialog.dismiss();
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }

}
