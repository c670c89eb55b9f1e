/*
 * Writes a logout checkbox change to the application-wide receiveLogoutMsg flag and to the
 * ReceiveMsgLogout preference, committing synchronously through the adapter's editor.
 */
package com.melmerix.michat.adapter;

import android.widget.CompoundButton;

import com.melmerix.michat.app.MichatApplication;

class LogoutCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LogoutAdapter adapter;

    LogoutCheckListener(LogoutAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MichatApplication.receiveLogoutMsg = isChecked;
        adapter.editor.putBoolean("ReceiveMsgLogout", isChecked);
        adapter.editor.commit();
    }

}
