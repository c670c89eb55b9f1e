/*
 * Starts the download when the user confirms the update, or ends the activity when there is no
 * download URL.
 */
package com.melmerix.michat.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.melmerix.michat.R;

class AppUpdateConfirmListener implements android.content.DialogInterface.OnClickListener {

    final AppUpdater updater;
    private final String url;
    AppUpdateConfirmListener(AppUpdater updater, String url){
        this.updater = updater;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.updateDialog.dismiss();
        // With a null or empty URL the user is told to restart and the hosting Activity is
        // finished; the context must be an Activity.
        if (TextUtils.isEmpty(url)) {
            // 打不开下载地址，提示重新打开
            MessageToast.makeText(updater.context,
                    R.string.app_update_onrestart, Toast.LENGTH_LONG).show();
            ((Activity) updater.context).finish();
        } else {
            // The file name is the text after the last slash, so ".../files/app.apk" gives
            // "app.apk"; a URL without a slash is used whole.
            updater.fileName = url.substring(url.lastIndexOf("/") + 1,
                    url.length());
            // A new task is created for each confirmation.
            updater.downloadTask = new AppDownloadTask(updater);
            updater.downloadTask.execute(url);
        }
    }
}
