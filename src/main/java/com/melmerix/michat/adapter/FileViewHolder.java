/*
 * Holds one file row's name, size, icon, checkbox and folder-arrow views.
 */
package com.melmerix.michat.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder {
	TextView name;
	TextView size;
	ImageView icon;
	CheckBox checkBox;
	ImageView arrow;
}
