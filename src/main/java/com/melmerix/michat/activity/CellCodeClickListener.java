/*
 * Click handler for the cell-number code screen, dispatching on the Integer tag of the clicked
 * view. Tags 200 and 210 call the activity's back and ok handlers. Tags 900 to 902 open
 * NameCodeActivity, using the tag both as the "type" extra and as the request code, so the
 * returning result can be matched to its picker.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.view.View;

class CellCodeClickListener implements View.OnClickListener {
    final SelectCellNumberCodeActivity activity;

    CellCodeClickListener(SelectCellNumberCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Every view wired to this listener must carry an Integer tag; a missing or other-typed
        // tag fails the cast or unboxing.
        int tag = ((Integer) view.getTag()).intValue();
        switch (tag) {
            case 200:
                this.activity.handleBack();
                return;
            case 210:
                this.activity.handleOk();
                return;
            case 900:
            case 901:
            case 902:
                intent = new Intent(this.activity, NameCodeActivity.class);
                intent.putExtra("type", tag);
                switch (tag) {
                    case 901:
                        // 901 passes the current country code and 902 the province code as "data",
                        // each only when it is set. 900 never sends data.
                        if (this.activity.countryCode != null) {
                            intent.putExtra("data", this.activity.countryCode);
                            break;
                        }
                        break;
                    case 902:
                        if (this.activity.provinceCode != null) {
                            intent.putExtra("data", this.activity.provinceCode);
                            break;
                        }
                        break;
                }
                this.activity.startActivityForResult(intent, tag);
                return;
            default:
                return;
        }
    }
}
