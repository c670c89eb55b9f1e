/*
 * Caches the subviews of one checkable contact row; ContactsAdapter fills it once per inflated
 * view and reads it back from the tag.
 */
package com.melmerix.michat.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.michat.view.LogoImageView;

class ContactCheckHolder {
	LinearLayout titleLayout;
	TextView firstCharView;
	LogoImageView logoView;
	TextView nameView;
	TextView contactView;
	CheckBox checkBox;
}
