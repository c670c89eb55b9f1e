/*
 * Toggles the checked state of the tapped call-log row in the choice view's adapter, using the
 * list position as the item index.
 */
package com.melmerix.michat.view;

import android.view.View;
import android.widget.AdapterView;

class CallLogItemClickListener implements AdapterView.OnItemClickListener {

    final CallLogChoiceView choiceView;

    CallLogItemClickListener(CallLogChoiceView callLogChoiceView) {
        choiceView = callLogChoiceView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        choiceView.adapter.toggleCheck(position);
    }
}
