/*
 * Callback receiving a single true or false outcome.
 */
package com.melmerix.michat.view;

public interface BooleanCallback {
    void onResult(boolean success);
}
