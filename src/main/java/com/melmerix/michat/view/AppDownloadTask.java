/*
 * AsyncTask that downloads the update file for AppUpdater: onPreExecute shows the progress dialog,
 * doInBackground runs MultiThreadDownloader with an AppDownloadCallback, and onPostExecute maps
 * the result to a handler message. Progress flows from the callback through
 * publishDownloadProgress to updateProgress on the UI thread.
 */
package com.melmerix.michat.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmerix.util.MultiThreadDownloader;

class AppDownloadTask extends AsyncTask<String, Integer, String> {

    final AppUpdater updater;
    /**
     * Written by AppDownloadCallback.onFinish; stays null unless a successful finish was reported.
     */
    String resultMessage = null;

    AppDownloadTask(AppUpdater appUpdater){
        updater = appUpdater;
    }

    @Override
    protected void onPreExecute() {
        updater.showProgressDialog();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return downloadFile(params);
    }

    @Override
    protected void onPostExecute(String result) {
        finishDownload(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    @Override
    protected void onCancelled() {
        // Message 2 makes the handler cancel the progress dialog.
        updater.handler.sendEmptyMessage(2);
        super.onCancelled();
    }

    // lets the download callback publish progress from outside the task
    void publishDownloadProgress(Integer... values) {
        publishProgress(values);
    }

    protected String downloadFile(String[] params){

        String downloadUrl = params[0];
        MultiThreadDownloader downloader = new MultiThreadDownloader(
                downloadUrl, updater.saveDir, updater.fileName);
        // The size is fetched first so the callback can compute percentages; a non-positive size
        // disables progress.
        long totalSize = downloader.getFileSize();
        downloader.download(new AppDownloadCallback(this, totalSize));
        // Returns whatever onFinish stored by the time download returns, or null if nothing was
        // stored.
        return resultMessage;
    }

    protected void finishDownload(String result){
        // Success sends message 0; a null or empty resultMessage sends message 3, which reports an
        // error.
        if ("update_succ".equals(result)) {
            updater.handler.sendEmptyMessage(0);
        } else if (TextUtils.isEmpty(resultMessage)) {
            updater.handler.sendEmptyMessage(3);
        }
        super.onPostExecute(result);
    }

    protected void updateProgress(Integer... values){
        // Progress is ignored once the dialog is gone or hidden.
        if (updater.progressDialog != null && updater.progressDialog.isShowing()) {
            updater.progressDialog.setProgress(values[0]);
        }
        super.onProgressUpdate(values);
    }
}
