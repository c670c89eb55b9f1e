/*
 * Callback fired when the set of receivers changes.
 */
package com.melmerix.michat.view;

public interface ReceiverCallback {
    void onReceiverChanged();
}
