/*
 * Click handler for the session screen, dispatching on the Integer tag of the clicked view. It
 * opens chat records for the current target, sends, hides the keyboard and emote panel, or clears
 * attachments and resets the footer.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.view.View;

class SessionClickListener implements View.OnClickListener {
    final SessionActivity activity;

    SessionClickListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (((Integer) view.getTag()).intValue()) {
             case 173:
                 Intent intent = new Intent(this.activity, ChatRecordsActivity.class);
                 // ChatRecordsActivity gets the current target id under "chatfromid".
                 intent.putExtra("chatfromid", this.activity.targetId);
                 this.activity.startActivity(intent);
                 return;
            case 211:
                this.activity.onSend();
                return;
            case 213:
                this.activity.footView.hideKeyboard();
                this.activity.footView.hideEmotePanel();
                return;
            case 318:
                // Attachments are cleared before the footer reset, matching tag 318 on the compose
                // screen.
                this.activity.attachments.clear();
                this.activity.footView.reset();
                return;
            default:
                return;
        }
    }
}
