/*
 * Routes clicks on MeView entries by their Integer tag to the about page, the agreement or
 * cell-number selection.
 */
package com.melmerix.michat.view;

import android.view.View;

class MeViewTagClickListener implements android.view.View.OnClickListener {

    final MeView meView;

    MeViewTagClickListener(MeView meView) {
        this.meView = meView;
    }

    @Override
    public void onClick(View v) {
        // A tag that is not an Integer fails the cast; unknown numbers are ignored.
        switch ((Integer) v.getTag()) {
            case 326:
                meView.openAbout();
                break;
            case 402:
                meView.openAgreement();
                break;
            case 449:
                meView.openSelectCellNumber();
                break;
            default:
                break;
        }
    }

}
