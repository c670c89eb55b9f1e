/*
 * Holds one conversation row's logo, name, time and preview views.
 */
package com.melmerix.michat.adapter;

import android.widget.TextView;

import com.melmerix.michat.view.LogoImageView;

class MessageViewHolder {
	LogoImageView logo;
	TextView name;
	TextView time;
	TextView content;
}
