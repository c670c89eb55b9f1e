/*
 * Holds the icon and label views of one EmoteAdapter cell.
 */
package com.melmerix.michat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemHolder {
	ImageView icon;
	TextView label;
}
