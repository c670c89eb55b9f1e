/*
 * Forwards a row tap to contactAdapter's selection handling, then asks the receiver view to
 * refresh its visibility.
 */
package com.melmerix.michat.view;

import android.view.View;
import android.widget.AdapterView;

class AddReceiverItemClickListener implements AdapterView.OnItemClickListener {

    final AddReceiverView addReceiverView;
    AddReceiverItemClickListener(AddReceiverView addReceiverView){
        this.addReceiverView = addReceiverView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Selection is updated first so that refreshVisibility sees the new state.
        addReceiverView.contactAdapter.onItemSelected(position);
        addReceiverView.refreshVisibility();
    }
}
