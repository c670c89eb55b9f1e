/*
 * Opens the website through MeView on any click, whatever view was clicked.
 */
package com.melmerix.michat.view;

import android.view.View;

class MeViewActionClickListener implements android.view.View.OnClickListener {

    final MeView meView;

    MeViewActionClickListener(MeView meView) {
        this.meView = meView;
    }

    @Override
    public void onClick(View v) {
        meView.openWebsite();
    }
}
