/*
 * Callback with no arguments, fired for an action in MeView.
 */
package com.melmerix.michat.view;

public interface MeActionCallback {
    void onAction();
}
