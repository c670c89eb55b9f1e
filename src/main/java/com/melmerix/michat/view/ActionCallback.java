/*
 * Callback with no arguments, invoked when an action happens.
 */
package com.melmerix.michat.view;

public interface ActionCallback {
    void onAction();
}
