/*
 * Caches a grid cell's name label and delete icon so ChoiceGridAdapter can rebind a reused cell
 * without calling findViewById.
 */
package com.melmerix.michat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChoiceItemHolder {
    TextView nameText;
    ImageView deleteIcon;
}
