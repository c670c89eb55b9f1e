/*
 * Holds the single checkbox view of one logout option row.
 */
package com.melmerix.michat.adapter;

import android.widget.CheckBox;

class LogoutViewHolder {
	CheckBox checkBox;
}
