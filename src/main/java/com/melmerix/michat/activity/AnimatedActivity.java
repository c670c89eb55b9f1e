/*
 * Base for activities whose finish ends the screen through finishImmediately and then swaps the
 * default exit animation for a fade.
 */
package com.melmerix.michat.activity;

import com.melmerix.michat.R;

public abstract class AnimatedActivity extends BaseActivity {

    @Override
    public void finish() {
        finishImmediately();
        // Zero means no enter animation for the screen underneath, while the closing screen fades
        // out.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
