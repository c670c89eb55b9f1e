/*
 * Row-click listener for PhotoPickerDialog: dismisses the dialog first, then passes the clicked
 * position to its launchPhotoSource.
 */
package com.melmerix.michat.dialog;

import android.view.View;
import android.widget.AdapterView;

class ItemClickDismissListener implements AdapterView.OnItemClickListener {
  final PhotoPickerDialog owner;

  ItemClickDismissListener(PhotoPickerDialog dialog) {
    this.owner = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    owner.dialog.dismiss();
    owner.launchPhotoSource(position);
  }
}
