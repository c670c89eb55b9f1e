/*
 * Action callback that starts a fresh LoadHistoryTask for the session screen each time it fires.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.view.ActionCallback;

class LoadHistoryListener implements ActionCallback {
    final SessionActivity activity;

    LoadHistoryListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        new LoadHistoryTask(this.activity).execute(new Void[0]);
    }
}
