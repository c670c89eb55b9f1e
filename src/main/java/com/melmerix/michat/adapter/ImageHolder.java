/*
 * Pairs an image view with the EmoticonTypeAdapter passed at construction.
 */
package com.melmerix.michat.adapter;

import android.widget.ImageView;

class ImageHolder {
    public ImageView image;
    final EmoticonTypeAdapter owner;
    ImageHolder(EmoticonTypeAdapter owner) {
        this.owner = owner;
    }
}
