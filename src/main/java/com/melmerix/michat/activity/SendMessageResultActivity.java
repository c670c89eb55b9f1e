/*
 * Shows the outcome of a multi-receiver send from the ChatUserList and checked contact list that
 * SendMessageActivity passes in. loadResult maps each contact's signature to its nickname and
 * location and lists the comma-separated numbers in cursor in the invite section. It then removes
 * those numbers and lists every remaining contact as a success. Each section's text grows in a
 * StringBuilder where every entry ends with nameSeparator; updateSections strips the last
 * separator, hides empty sections and limits line counts. finishIfNothingLeft closes the screen
 * when only invite entries exist and otherwise hides the invite section.
 */
package com.melmerix.michat.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.chat.ChatUserList;
import com.melmerix.michat.chat.ContactProfile;
import com.melmerix.michat.view.ComActionBar;

import java.util.HashMap;
import java.util.List;

public class SendMessageResultActivity extends BaseActivity {
    private ComActionBar actionBar;

    private Button nextInviteButton;

    private LinearLayout inviteSection;

    private LinearLayout successSection;

    private LinearLayout failureSection;

    private TextView inviteTypeView;

    private TextView inviteAccountView;

    private TextView successAccountView;

    private TextView failureAccountView;

    private StringBuilder successNames = new StringBuilder();

    private StringBuilder failureNames = new StringBuilder();

    private StringBuilder inviteNames = new StringBuilder();

    /**
     * Appended after every entry, so updateSections removes exactly its length, five characters,
     * from the end of each non-empty list.
     */
    private final String nameSeparator = ",    ";

    /**
     * Both are set in loadResult only when cursor is non-empty: targetNumbers from cursor,
     * pendingNumbers from lastMessageId.
     */
    String pendingNumbers = "";

    String targetNumbers = "";

    /**
     * Keyed by contact signature. updateFailureNames removes the cursor numbers, so after
     * loadResult nameByNumber holds only contacts absent from cursor.
     */
    private HashMap<String, String> nameByNumber = new HashMap<String, String>();

    private HashMap<String, String> typeByNumber = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_send_message_result);

        // initViews must run before bindListeners and loadResult, which use the button and text
        // views it finds.
        initViews();
        bindListeners();

        this.loadResult();
    }

    private void loadResult() {
        ChatUserList chatUserList = (ChatUserList) this.getIntent().getSerializableExtra("sendMessageResult");
        // Read from the extras "sendMessageResult" and "list" that SendMessageActivity fills.
        List<ContactProfile> tmpCheckedContacts = (List<ContactProfile>) this.getIntent().getSerializableExtra("list");

        if (null != chatUserList) {

            // key号码，value名字.
            for (int i = tmpCheckedContacts.size() - 1; i >= 0; i--) {
                ContactProfile ct = tmpCheckedContacts.get(i);
                String signature = ct.getSignature();
                this.nameByNumber.put(signature, ct.getNickname());
                this.typeByNumber.put(signature, ct.getLocation());
            }
            // appendInviteNames must run before updateFailureNames, which removes the cursor
            // numbers from nameByNumber; in the other order every invite entry would show the
            // rcv_extreme fallback instead of a name.
            if (!TextUtils.isEmpty(chatUserList.cursor)) {
                targetNumbers = chatUserList.cursor;
                pendingNumbers = chatUserList.lastMessageId;
                appendInviteNames(targetNumbers);
            }
            updateFailureNames(chatUserList.cursor);
        }

        this.updateSections();
    }

    private void updateSections() {

        String successNamesTmp = successNames.toString();
        String failureNamesTmp = failureNames.toString();
        String inviteNamesTmp = inviteNames.toString();

        int length = nameSeparator.length();

        boolean isSuccessEmpty = TextUtils.isEmpty(successNamesTmp);
        boolean isFailureEmpty = TextUtils.isEmpty(failureNamesTmp);
        boolean isInviteEmpty = TextUtils.isEmpty(inviteNamesTmp);

        // When invite entries exist, each other non-empty section is fixed at three scrollable
        // lines with a permanent scrollbar; without invite entries the views keep their layout
        // settings.
        if ((!isSuccessEmpty) && (isFailureEmpty) && (!isInviteEmpty)) {
            successAccountView.setMinLines(3);
            successAccountView.setMaxLines(3);
            successAccountView.setScrollbarFadingEnabled(false);
        } else if ((!isFailureEmpty) && (isSuccessEmpty) && (!isInviteEmpty)) {
            failureAccountView.setMinLines(3);
            failureAccountView.setMaxLines(3);
            failureAccountView.setScrollbarFadingEnabled(false);
        } else if ((!isFailureEmpty) && (!isSuccessEmpty) && (!isInviteEmpty)) {
            successAccountView.setMinLines(3);
            successAccountView.setMaxLines(3);
            successAccountView.setScrollbarFadingEnabled(false);
            failureAccountView.setMinLines(3);
            failureAccountView.setMaxLines(3);
            failureAccountView.setScrollbarFadingEnabled(false);
        }

        if (isSuccessEmpty) {
            successSection.setVisibility(View.GONE);
        } else {
            // Drops the trailing nameSeparator: "Type(Ann),    " becomes "Type(Ann)".
            successAccountView.setText(successNamesTmp.substring(0, successNamesTmp.length() - length));
        }

        if (isFailureEmpty) {
            failureSection.setVisibility(View.GONE);
        } else {
            failureAccountView.setText(failureNamesTmp.substring(0, failureNamesTmp.length() - length));
        }

        if (isInviteEmpty) {
            inviteSection.setVisibility(View.GONE);
        } else {
            inviteAccountView.setText(inviteNamesTmp.substring(0, inviteNamesTmp.length() - length));
        }
    }

    private void appendInviteNames(String inviteNumbers) {
        // Entries read "location(nickname)", or use the rcv_extreme string inside the parentheses
        // when the number has no nickname. A comma list is split and its empty parts skipped,
        // while a single number is looked up as is.
        if (!TextUtils.isEmpty(inviteNumbers)) {
            if (inviteNumbers.contains(",")) { // 未发送给平台用户的号码.
                String[] tempAccount = inviteNumbers.split(",");
                String type, name;
                StringBuilder sf;
                String account;
                for (int i = 0, length = tempAccount.length; i < length; i++) {
                    if (!TextUtils.isEmpty(tempAccount[i])) {
                        account = tempAccount[i];
                        type = typeByNumber.get(account);
                        sf = new StringBuilder(type);
                        if (null != nameByNumber) {
                            name = nameByNumber.get(account);
                            sf.append("(");
                            if (!TextUtils.isEmpty(name)) {
                                sf.append(name);
                            } else {
                                sf.append(getString(R.string.rcv_extreme));
                            }
                            sf.append(")");
                        }

                        inviteNames.append(sf.append(nameSeparator).toString());
                    }
                }
            } else {
                StringBuilder sf = new StringBuilder(typeByNumber.get(inviteNumbers));
                String name;
                if (null != nameByNumber) {
                    name = nameByNumber.get(inviteNumbers);
                    sf.append("(");
                    if (!TextUtils.isEmpty(name)) {
                        sf.append(name);
                    } else {
                        sf.append(getString(R.string.rcv_extreme));
                    }
                    sf.append(")");

                }
                inviteNames.append(sf.append(nameSeparator).toString());
            }
        }
    }

    String formatNumbers(String account) {
        // Turns a leading "00" into "+" for each number. Multi-number input gets ";" after every
        // non-empty number, but a single number gets none. Example: "0044123,555" becomes
        // "+44123;555;" and "0044" becomes "+44"; empty or null input gives "".
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        StringBuilder sf = new StringBuilder();

        if (account.contains(",")) {
            String[] tmpArray = account.split(",");

            for (int i = 0, length = tmpArray.length; i < length; i++) {
                if (!TextUtils.isEmpty(tmpArray[i])) {
                    if (tmpArray[i].startsWith("00")) {
                        sf.append(tmpArray[i].replaceFirst("00", "+"));
                    } else {
                        sf.append(tmpArray[i]);
                    }

                    sf.append(";");
                }

            }
        } else {
            if (account.startsWith("00")) {
                sf.append(account.replaceFirst("00", "+"));
            } else {
                sf.append(account);
            }
        }
        return sf.toString();
    }

    private void updateFailureNames(String account) {
        // Fills successNames: removes every cursor number from nameByNumber and lists each contact
        // left, as "location(nickname)" or bare location when the nickname is empty. Order follows
        // HashMap key order, not the checked list, and a null account leaves all lists unchanged.
        if (null != account) {
            if (account.contains(",")) { // 发送给平台用户
                String[] tempAccount = account.split(",");
                String name;
                for (int i = 0, length = tempAccount.length; i < length; i++) {
                    nameByNumber.remove(tempAccount[i]);
                }

                if (null != nameByNumber && nameByNumber.size() > 0) {
                    String type;
                    StringBuilder sf;
                    for (String contactId : nameByNumber.keySet()) {
                        if (!TextUtils.isEmpty(contactId)) {
                            type = typeByNumber.get(contactId);
                            sf = new StringBuilder(type);
                            name = nameByNumber.get(contactId);
                            if (!TextUtils.isEmpty(name)) {
                                sf.append("(");
                                sf.append(name);
                                sf.append(")");
                            }

                            successNames.append(sf.append(nameSeparator).toString());
                        }
                    }
                }
            } else {
                nameByNumber.remove(account);

                if (null != nameByNumber && nameByNumber.size() > 0) {
                    String type;
                    StringBuilder sf;
                    for (String contactId : nameByNumber.keySet()) {
                        if (!TextUtils.isEmpty(contactId)) {
                            type = typeByNumber.get(contactId);
                            sf = new StringBuilder(type);
                            String name = nameByNumber.get(contactId);
                            if (!TextUtils.isEmpty(name)) {
                                sf.append("(");
                                sf.append(name);
                                sf.append(")");
                            }

                            successNames.append(sf.append(nameSeparator).toString());
                        }
                    }
                }
            }
        }
    }

    View.OnClickListener nextInviteListener = new ShareClickListener(this);

    protected void bindListeners() {
        // Tag 231 is put on the button before ShareClickListener is set as its click listener.
        nextInviteButton.setTag(Integer.valueOf(231));
        nextInviteButton.setOnClickListener(nextInviteListener);
    }

    final void finishIfNothingLeft() {
        // Closes the screen when success and failure lists are empty and the invite list is not;
        // otherwise stays open and hides the invite section.
        String successNamesTmp = successNames.toString();
        String failureNamesTmp = failureNames.toString();
        String inviteNamesTmp = inviteNames.toString();

        boolean isSuccessEmpty = TextUtils.isEmpty(successNamesTmp);
        boolean isFailureEmpty = TextUtils.isEmpty(failureNamesTmp);
        boolean isInviteEmpty = TextUtils.isEmpty(inviteNamesTmp);

        if (isSuccessEmpty && isFailureEmpty && (!isInviteEmpty)) {
            finish();
        } else {
            inviteSection.setVisibility(View.GONE);
        }
    }

    protected void initViews() {
        actionBar = (ComActionBar) this.findViewById(R.id.actionbar);
        actionBar.setTitle(this.getString(R.string.send_result));
        actionBar.showBack();

        this.inviteTypeView = (TextView) this.findViewById(R.id.send_res_send_type_invite);
        // The invite label is rendered from an HTML string resource, and the three account views
        // scroll internally, which the three-line limit in updateSections relies on.
        this.inviteTypeView.setText(Html.fromHtml(this.getString(R.string.send_mipian_invite)));

        this.successAccountView = (TextView) this.findViewById(R.id.send_success_account);
        this.successAccountView.setMovementMethod(ScrollingMovementMethod.getInstance());

        this.failureAccountView = (TextView) this.findViewById(R.id.send_failure_account);
        this.failureAccountView.setMovementMethod(ScrollingMovementMethod.getInstance());

        this.inviteAccountView = (TextView) this.findViewById(R.id.send_invite_account);
        this.inviteAccountView.setMovementMethod(ScrollingMovementMethod.getInstance());

        this.successSection = (LinearLayout) this.findViewById(R.id.send_success_section);
        this.failureSection = (LinearLayout) this.findViewById(R.id.send_failure_section);
        this.inviteSection = (LinearLayout) this.findViewById(R.id.send_invite_section);
        this.nextInviteButton = (Button) this.findViewById(R.id.send_res_btn_next_invite);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
