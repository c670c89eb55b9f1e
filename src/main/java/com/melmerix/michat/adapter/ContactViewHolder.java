/*
 * Holds one selectable contact row's avatar, name, number and checkbox views.
 */
package com.melmerix.michat.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.melmerix.michat.view.LogoImageView;

class ContactViewHolder {
	LogoImageView logo;
	TextView name;
	TextView info;
	CheckBox checkBox;
}
