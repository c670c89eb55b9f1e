/*
 * Removes the update notification by notifyId when run; AppUpdater posts it after a download
 * completes in background mode.
 */
package com.melmerix.michat.view;

class AppUpdateNotifyCancelTask implements Runnable {
    final AppUpdater updater;

    AppUpdateNotifyCancelTask(AppUpdater updater){
        this.updater = updater;
    }
    @Override
    public void run() {
        updater.notificationManager.cancel(updater.notifyId);
    }
}
