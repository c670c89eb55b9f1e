/*
 * Click listener holding a PhotoPickerDialog; on click it only dismisses that dialog.
 */
package com.melmerix.michat.dialog;

import android.view.View;

class RegSuccDismissListener implements View.OnClickListener {
  final PhotoPickerDialog owner;

  RegSuccDismissListener(PhotoPickerDialog dialog) {
    this.owner = dialog;
  }

  @Override
  public void onClick(View v) {
    owner.dialog.dismiss();
  }
}
