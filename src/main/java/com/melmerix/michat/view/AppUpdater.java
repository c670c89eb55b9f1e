/*
 * Drives the in-app update flow: a recommendation dialog, a download through AppDownloadTask,
 * progress in a dialog or, after the user cancels that dialog, in a notification, and finally
 * opening the saved file. The listener, task, callback and handler classes in this package read
 * and write its package-private fields, which form the shared state of one update. Call
 * showRecommendDialog first; confirming it sets fileName and starts the task, which calls
 * showProgressDialog and later, through handler message 0, onDownloadDone.
 */
package com.melmerix.michat.view;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.util.FileHelper;

import java.io.File;

public class AppUpdater {
    /**
     * Set from the URL by AppUpdateConfirmListener before the download starts; null until then.
     */
    String fileName = null;
    /**
     * Directory the downloader saves into; onDownloadDone opens the file from
     * StoragePaths.appsDir, so the two must match.
     */
    String saveDir = StoragePaths.appsDir;
    Context context;
    private final String successMessage = "update_succ";
    AlertDialog updateDialog;
    AppDownloadTask downloadTask;
    ProgressDialog progressDialog;
    Notification notification = null;
    NotificationManager notificationManager = null;
    /**
     * Latest computed percentage, 0 to 100, written by AppDownloadCallback.
     */
    int downloadProgress = 0;
    /**
     * Last percentage actually reported, so the same step is not sent twice.
     */
    int lastProgress = 0;
    /**
     * One id shared by showing, updating and cancelling the notification.
     */
    int notifyId = 100;
    /**
     * True from showRecommendDialog until the update is postponed or finished.
     */
    boolean downloading = false;
    RemoteViews notifyView;
    /**
     * Becomes true when the progress dialog is cancelled before 100 percent; from then on progress
     * goes to the notification.
     */
    boolean inBackground = false;
    /**
     * Created with the updater and bound to the constructing thread's looper; receives the
     * download task's messages.
     */
    Handler handler = new AppUpdateHandler(this);

    public AppUpdater(Context context) {
        this.context = context;
    }

    public void showRecommendDialog(int ignoreVersion) {
        downloading = true;
        // The download URL and the dialog message both come from system configuration entry 13.
        String url = DataGateway.getConfigValue(13);
        AlertDialog.Builder builder = new AlertBuilder(context);
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.view_alert_common, null);
        TextView titleTV = (TextView) rootView.findViewById(R.id.title_tv);
        TextView messageTV = (TextView) rootView.findViewById(R.id.message_tv);
        ListView commonListView = (ListView) rootView.findViewById(R.id.common_listview);
        commonListView.setVisibility(View.GONE);
        titleTV.setText(R.string.app_recommend_update);
        messageTV.setText(MichatApplication.getDataStore().loadSysConfig(
                13).getKey());
        messageTV.setGravity(Gravity.LEFT);
        Button dismissView = (Button) rootView.findViewById(R.id.dismiss_btn);
        dismissView.setOnClickListener(new AppUpdateDismissListener(this));
        builder.setPositiveButton(R.string.app_update_now,
                new AppUpdateConfirmListener(this, url));
        // Only an ignoreVersion of 100 adds the postpone button.
        if (ignoreVersion == 100) {
            builder.setNegativeButton(R.string.app_update_wait,
                    new AppUpdateCancelListener(this));
        }
        updateDialog = builder.create();
        // The custom layout is set with zero spacing on every side.
        updateDialog.setView(rootView, 0, 0, 0, 0);
        updateDialog.show();
    }

    final void onDownloadDone() {
        if (inBackground) {
            if (notification != null) {
                notification.tickerText = context
                        .getString(R.string.app_download_succ_title);
                notificationManager.notify(notifyId, notification);
                // The finished notification is removed after a 5 ms delay.
                new Handler().postDelayed(new AppUpdateNotifyCancelTask(this), 5L);
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
        // The downloaded file is opened on both the background and dialog paths.
        FileHelper.openFile(MichatApplication.getAppContext(), new File(
                StoragePaths.appsDir, fileName));
    }

    final void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.file_download_title);
        progressDialog.setMessage(context.getString(R.string.wait_ing));
        // Cancelable, so backing out fires AppUpdateDownloadCancelListener and switches to
        // background mode.
        progressDialog.setCancelable(true);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setOnCancelListener(new AppUpdateDownloadCancelListener(this));
        progressDialog.show();
    }

    final void showNotification() {
        notification = new Notification();
        notification.icon = R.drawable.notify_newmsg;
        notification.iconLevel = 1;
        notification.tickerText = context
                .getString(R.string.app_download_title);
        notifyView = new RemoteViews(context.getPackageName(),
                R.layout.notify_update);
        notifyView.setTextViewText(R.id.notifi_text,
                context.getString(R.string.file_download_ing));
        // Starts at the current percentage so the bar continues where the dialog left off.
        notifyView.setProgressBar(R.id.notify_progress, 100, downloadProgress,
                false);

        notification.contentView = notifyView;
        // FLAG_NO_CLEAR stops the user from clearing it while downloading.
        notification.flags = Notification.FLAG_NO_CLEAR;
        // Tapping the notification relaunches the context's own class.
        Intent intent = new Intent(context, context.getClass());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        notification.contentIntent = contentIntent;
        // notificationManager is set only here, so the handler and AppUpdateNotifyCancelTask
        // depend on this having run.
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, notification);
    }
}
