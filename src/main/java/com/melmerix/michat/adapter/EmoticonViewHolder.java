package com.melmerix.michat.adapter;

import android.widget.ImageView;

/**
 * Cached in the cell's tag so recycled cells skip findViewById.
 */
class EmoticonViewHolder {
    public ImageView image;
}
