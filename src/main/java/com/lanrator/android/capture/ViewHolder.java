/*
 * Holds a user row's child views so a recycled row needs no view lookups.
 */
package com.lanrator.android.capture;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder
{
	ImageView icon;
	TextView nameView;
	ImageView deskIcon;
	ImageView handIcon;
	ImageView audioIcon;
	ImageView videoIcon;
}
