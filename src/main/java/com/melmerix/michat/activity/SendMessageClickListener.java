/*
 * Click handler for the compose screen, dispatching on the Integer tag of the clicked view. Tag
 * 211 sends only after the receiver input is accepted and at least one receiver is checked. Tag
 * 318 drops pending attachments and resets the footer.
 */
package com.melmerix.michat.activity;

import android.view.View;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.view.MessageToast;

class SendMessageClickListener implements View.OnClickListener {
    final SendMessageActivity activity;

    SendMessageClickListener(SendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (((Integer) view.getTag()).intValue()) {
            case 211:
                // If submitInput returns false nothing happens, not even a toast.
                if (this.activity.receiverView.submitInput()) {
                    if (this.activity.hasCheckedReceivers()) {
                        this.activity.onSend();
                        return;
                    } else {
                        MessageToast.makeText(this.activity, R.string.message_no_receiver, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            case 318:
                // Pending attachments are cleared before the footer reset so the two stay in step.
                this.activity.pendingAttachments.clear();
                this.activity.footView.reset();
                return;
            default:
                return;
        }
    }
}
