/*
 * Caches the subviews of one contact row, including its two header buttons, action strip and
 * status text, so a recycled row needs no new lookups.
 */
package com.melmerix.michat.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.michat.view.HeaderButton;
import com.melmerix.michat.view.LogoImageView;

class ContactRowHolder {
	HeaderButton leftButton;
	HeaderButton rightButton;
	LinearLayout actionLayout;
	LinearLayout titleLayout;
	TextView firstCharView;
	LogoImageView logoView;
	TextView statusView;
	TextView contactView;
	TextView nameView;
	CheckBox checkBox;
}
