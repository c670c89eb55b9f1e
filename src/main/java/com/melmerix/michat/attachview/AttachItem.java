/*
 * Base for one attachment's row: subclasses fill view in their constructors, and refresh is each
 * subclass's action hook.
 */
package com.melmerix.michat.attachview;

import android.content.Context;
import android.view.View;

public abstract class AttachItem {
    public Context context;
    public View view;

    public AttachItem(Context context) {
        this.context = context;
    }

    abstract public void refresh();

    public View getView(){
        return this.view;
    }
}
