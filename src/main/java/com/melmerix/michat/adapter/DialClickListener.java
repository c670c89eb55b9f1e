/*
 * Handles a tap on a contact row's dial button. It reads the contact at its position from the
 * adapter's visibleItems at tap time and passes it to the adapter's ContactsFragment. It then
 * dials the mobile number, or the phone value when the mobile is empty. When neither gives a
 * number it shows the no_mobile toast instead.
 */
package com.melmerix.michat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.UploadRecord;
import com.melmerix.michat.view.MessageToast;
import com.melmerix.util.ContactUtils;
import com.melmerix.util.PhoneUtils;

class DialClickListener implements View.OnClickListener {
    private final int position;
    private final ContactInfo contact;
    final ContactAdapter adapter;

    DialClickListener(ContactAdapter adapter, int position, ContactInfo contactInfo) {
        this.adapter = adapter;
        this.position = position;
        this.contact = contactInfo;
    }

    @Override
    public void onClick(View v) {
        // Looked up again at tap time rather than taken from the contact captured when the row was
        // bound.
        ContactInfo contactInfo = adapter.visibleItems.get(position);
        adapter.listener.setSelectedContact(contactInfo);
        String text = contactInfo.mobile;
        if (TextUtils.isEmpty(contactInfo.mobile)) {
            text = contactInfo.phone;
        }

        UploadRecord uploadRecord = new UploadRecord();
        uploadRecord.contactName = contactInfo.name;
        uploadRecord.mobile = text;
        String phoneNumber;
        // Non-empty text is formatted before dialling; only when both fields are empty does it
        // fall back to the phone of the contact captured at bind time.
        if (!TextUtils.isEmpty(text)) {
            phoneNumber = PhoneUtils.formatNumber(text);
        } else {
            phoneNumber = contact.phone;
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            ContactUtils.dialNumber(adapter.context, phoneNumber);
        } else {
            MessageToast.makeText(adapter.context, R.string.no_mobile, Toast.LENGTH_SHORT).show();
        }

    }
}
