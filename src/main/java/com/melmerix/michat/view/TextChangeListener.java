/*
 * Callback receiving the text after each change.
 */
package com.melmerix.michat.view;

public interface TextChangeListener {
    void onTextChanged(CharSequence text);
}
