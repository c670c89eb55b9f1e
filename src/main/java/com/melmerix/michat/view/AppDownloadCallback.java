/*
 * Receives download progress and completion from the downloader and turns them into dialog
 * updates, handler messages and the task's result string.
 */
package com.melmerix.michat.view;

import com.melmerix.michat.listener.ValueListener;

class AppDownloadCallback implements ValueListener {

    final AppDownloadTask task;
    private final long totalSize;

    AppDownloadCallback(AppDownloadTask task, long totalSize) {
        this.task = task;
        this.totalSize = totalSize;
    }

    @Override
    public void onProgress(float downloaded) {
        // A size of zero or less skips progress reporting entirely.
        if (totalSize > 0) {
            // Float division, then scaling: 2.5e6 downloaded of 1e7 bytes gives 25.
            task.updater.downloadProgress = (int) (downloaded / totalSize * 100);
            // Reports only multiples of five that differ from the last report, so 25 is sent once
            // even when several callbacks compute it.
            if (task.updater.downloadProgress % 5 == 0
                    && task.updater.lastProgress != task.updater.downloadProgress) {//按照5的倍数加
                // In background mode the notification is refreshed through handler message 1;
                // otherwise the dialog is updated through publishProgress.
                if (task.updater.inBackground) {
                    task.updater.handler.sendEmptyMessage(1);
                } else {
                    task.publishDownloadProgress(task.updater.downloadProgress);
                }
                task.updater.lastProgress = task.updater.downloadProgress;
            }
        }
    }

    @Override
    public void onStart() {
        // to do nothing..
    }

    @Override
    public void onFinish(boolean success) {
        if (success) {//下载成功
            // AppDownloadTask compares against this marker; null means failure.
            task.resultMessage = "update_succ";
        } else {
            task.resultMessage = null;
        }
    }
}
