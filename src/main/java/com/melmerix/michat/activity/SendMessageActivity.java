/*
 * Composes one message for several chosen receivers, shows it in a local list and starts its send.
 * It can also open pre-filled when the launching intent carries a forwarded message or an
 * ACTION_SEND share. onCreate runs onPrepare, bindFootListeners and registerReceivers in that
 * order. onSend, or onRecordFinished for an audio clip, turns the footer text and
 * pendingAttachments into a ChatMessage and hands it to TaskLauncher.sendChatMessage. onTaskResult
 * then updates that message's state in the adapter by its title and either opens
 * SendMessageResultActivity or, when forwarding, returns result 257 and finishes;
 * pendingAttachments, forwardTarget and hasForwardTarget carry state between these steps.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.ChatMessageAdapter;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.chat.ChatUserList;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.chat.ContactProfile;
import com.melmerix.michat.common.StoragePaths;
import com.melmerix.michat.db.DataGateway;
import com.melmerix.michat.net.TaskLauncher;
import com.melmerix.michat.view.AddReceiverView;
import com.melmerix.michat.view.ChatFootView;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.michat.view.LoadingDialog;
import com.melmerix.michat.view.MessageToast;
import com.melmerix.michat.view.Refreshable;
import com.melmerix.util.AudioPlayer;
import com.melmerix.util.BaseHelper;
import com.melmerix.util.FileHelper;
import com.melmerix.util.StringHelper;
import com.manager.task.core.TaskResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class SendMessageActivity extends ChatActivity implements Refreshable {

    /**
     * 联系人输入和列表视图.
     */
    AddReceiverView receiverView;

    /**
     * 顶部标题栏.
     */
    private ComActionBar actionBar;

    /**
     * 消息列表.
     */
    private ListView chatListView;

    /**
     * 显示消息记录的page大小.
     */
    private int pageSize = 20;

    /**
     * 用来保存被选中的联系人.
     */
    private List<ContactProfile> checkedReceivers;

    /**
     * 附件列表.
     */
    ArrayList<ChatFile> pendingAttachments = new ArrayList<ChatFile>();

    /**
     * 用来区分是否为转发操作.
     */
    private boolean isForwarding = false;

    /**
     * Created lazily by onSend only while forwarding, then dismissed and set back to null by
     * onTaskResult once the send result arrives.
     */
    private LoadingDialog sendingDialog;

    /**
     * 用来记录被转发消息的来源号码.
     */
    private String forwardTarget = "";

    /**
     * Set in onSend when a checked receiver's signature equals forwardTarget; onTaskResult builds
     * the forwardMsgBack result only while this is true.
     */
    private boolean hasForwardTarget = false;

    /**
     * 最近一次发送的录音文件路径.
     */
    private String lastSentTarget;

    /**
     * 底部输入框的点击事件监听.
     */
    View.OnClickListener clickListener = new SendMessageClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPrepare must run first: it finds receiverView, footView and actionBar, and both
        // bindFootListeners and registerReceivers dereference them.
        this.setContentView(R.layout.activity_send_message);
        this.onPrepare();
        this.bindFootListeners();
        this.registerReceivers();
    }

    /**
     * Used by addMessageToList to restore order after trimming, since the trim copies messages
     * newest position first.
     */
    Comparator<ChatMessage> messageTimeComparator = new MessageTimeComparator(this);

    /**
     * Reads the launch intent and pre-fills the footer, either from a serialized "forwardMsg" or
     * from an ACTION_SEND share, adding at most one attachment on each path.
     */
    private void registerReceivers() {
        this.forwardable = false;

        Intent intent = this.getIntent();
        // Only the first attachment of the forwarded message is copied, rebuilt from its flag and
        // local path; any further attachments are dropped.
        if (intent.hasExtra("forwardMsg")) {
            ChatMessage forward = (ChatMessage) intent.getSerializableExtra("forwardMsg");

            if (null != forward) {
                this.isForwarding = true;
                this.footView.setText(forward.getRemark());
                if (null != forward.getAttachments() && forward.getAttachments().size() > 0) {
                    ChatFile file = new ChatFile((forward.getAttachments().get(0)).getFlag(),
                            forward.getAttachments().get(0).getLocalPath());
                    this.pendingAttachments.add(file);

                    this.footView.setAttach(forward.getAttachments().get(0).getLocalPath());
                }

                // forwardTarget prefers url, then senderUserId, else empty; onSend compares it
                // with each receiver's signature. Example: an empty url and senderUserId "123"
                // give "123".
                if (!TextUtils.isEmpty(forward.url)) {
                    forwardTarget = forward.url;
                } else if (!TextUtils.isEmpty(forward.senderUserId)) {
                    forwardTarget = forward.senderUserId;
                } else {
                    forwardTarget = "";
                }
            }
        }

        // 处理根据外部消息录入.
        String action = intent.getAction();
        String type = intent.getType();

        // Share path: runs only for ACTION_SEND with a MIME type, and any EXTRA_TEXT goes straight
        // into the edit text.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            this.actionBar.setTitle(R.string.share_to_friends);

            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);

            if (sharedText != null) {
                this.footView.getContentEditText().setText(sharedText);
            }

            if ("text/plain".equals(type) || type.startsWith("application/") || type.startsWith("video/") || type.startsWith("image/")) {
                if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                    Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

                    if (uri != null) {
                        String path = uri.getPath();
                        // A URI path that is not a local file is resolved to a file path through
                        // BaseHelper.getPathFromUri.
                        if (!FileHelper.isLocalFile(path)) {
                            path = BaseHelper.getPathFromUri(MichatApplication.getAppContext(), uri);
                        }
                        // Paths that resolve inside the app's own data directory are not attached,
                        // so a share intent cannot make this screen send the app's private files;
                        // footView.reset runs only when an attachment is accepted.
                        if (!TextUtils.isEmpty(path) && !isInPrivateStorage(path)) {
                            this.footView.reset();

                            ChatFile attach;
                            if (type.startsWith("image/")) {
                                attach = new ChatFile(1, path);
                            } else {
                                attach = new ChatFile(2, path);
                            }
                            pendingAttachments.add(attach);
                            footView.setAttach(path);
                        }
                    }
                }
            } else if (type.startsWith("text/x-vcard")) {
                // vCard share: the stream is copied into a new .vcf file under StoragePaths.docDir
                // instead of being attached by its own path.
                Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

                // A file-scheme URI pointing into the app's data directory ends the share with no
                // attachment; other schemes skip this check.
                if (uri != null && "file".equalsIgnoreCase(uri.getScheme()) && isInPrivateStorage(uri.getPath())) {
                    return;
                }

                // The temporary name is docDir plus the current millisecond time plus ".vcf".
                // After copying, the file is renamed to docDir plus StringHelper.encode of that
                // whole temporary path plus ".vcf", and the renamed path is what gets attached.
                String mipianPath = StoragePaths.docDir + System.currentTimeMillis() + ".vcf";
                File file = FileHelper.resolveFile(mipianPath);

                // Copies in 1024-byte chunks; read returns -1 at end of stream, and size holds the
                // byte count written for each chunk.
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];
                int size = 0;
                try {
                    InputStream is = getContentResolver().openInputStream(uri);
                    FileOutputStream fos = new FileOutputStream(file);

                    while ((size = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, size);
                    }

                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    // Any exception in the copy is only printed; the code still goes on to rename
                    // and attach newPath.
                    e.printStackTrace();
                }
                String newPath = StoragePaths.docDir + StringHelper.encode(mipianPath) + ".vcf";
                File renamedFile = new File(newPath);

                file.renameTo(renamedFile);

                this.footView.reset();
                // The vCard is attached with flag 2, the same flag used for non-image shares.
                ChatFile attach = new ChatFile(2, newPath);
                pendingAttachments.add(attach);
                footView.setAttach(newPath);
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks cannot hide a data-directory file,
     * and the separator suffix stops a sibling matching: dataDir "/x/app" does not match
     * "/x/appdata/f". An empty path returns false, and an IOException while resolving returns
     * true, so that path is treated as private and refused.
     */
    private boolean isInPrivateStorage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Linear search of the inherited messages list for the first message whose title equals
     * target; onSend sets titles to random UUIDs. Returns null for an empty target, a null list or
     * no match.
     */
    private ChatMessage findMessageByTarget(String target) {
        if (null != this.messages && !TextUtils.isEmpty(target)) {
            for (ChatMessage message : this.messages) {
                if (target.equals(message.title)) {
                    return message;
                }
            }
        }

        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskResult(int taskType, TaskResult result) {
        // hasLeft stays true unless SendMessageResultActivity is started, and it decides whether
        // the forward toast appears.
        boolean hasLeft = true;
        switch (taskType) {
            case 1004:
                boolean hasFailed = false;
                // The result data is cast before the result code is checked; the failure branch
                // checks it for null before use.
                ChatUserList res = (ChatUserList) result.getData();

                if (result.getResultCode() == 0) { // 如果发送没有错误,则进入结果展示.

                    // With cursor entries equal in number to the checked receivers, the message
                    // named by nickname gets -3. Otherwise a loading result gets 0 while hasMore
                    // is set and -3 once it is not, and a non-loading result gets -1. Example:
                    // cursor "a,b" with two checked receivers gives -3 whatever loading says.
                    if (this.allReceiversMatch(res.cursor)) {
                        this.adapter.updateStateAndId(res.nickname, -3, res.avatar);
                    } else if (res.loading) {
                        if (res.hasMore) {
                            this.adapter.updateStateAndId(res.nickname, 0, res.avatar);
                        } else {
                            this.adapter.updateStateAndId(res.nickname, -3, res.avatar);
                        }
                    } else {
                        this.adapter.updateState(res.nickname, -1);
                    }

                    // The result screen opens only once hasMore is false, receiving the
                    // ChatUserList and the current checked receiver list.
                    if (!res.hasMore) {
                        Intent intent = new Intent(this.context, SendMessageResultActivity.class);
                        intent.putExtra("sendMessageResult", (ChatUserList) result.getData());
                        intent.putExtra("list", (Serializable) this.receiverView.getCheckedList());
                        this.startActivity(intent);
                        hasLeft = false;
                    }
                } else {
                    // On a non-zero result code the superclass handles the result first; the
                    // message is then marked -1 and the send counts as failed.
                    super.onTaskResult(taskType, result);

                    if (null != res) {
                        this.adapter.updateState(res.nickname, -1);
                    }
                    hasLeft = true;
                    hasFailed = true;
                }

                // 处理转发网络请求完成后状态恢复.
                if (this.isForwarding) {
                    // Forwarding: the dialog shown by onSend is closed whatever the outcome.
                    if (null != sendingDialog && sendingDialog.isShowing()) {
                        sendingDialog.dismiss();
                        sendingDialog = null;
                    }

                    ChatMessage message;

                    // The message is looked up by res.nickname after a failure and by res.avatar
                    // after success. A found message still at -3 is set back to 0 when res.cursor
                    // does not contain forwardTarget, and a null message is put into the result as
                    // is.
                    if (this.hasForwardTarget && null != res) {
                        if (hasFailed) {
                            message = findMessageByTarget(res.nickname);
                        } else {
                            message = findMessageByTarget(res.avatar);
                        }

                        if (null != message && !res.cursor.contains(this.forwardTarget) && message.getChatType() == -3) {
                            message.setChatType(0);
                        }

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("forwardMsgBack", message);

                        // Result 257 with "forwardMsgBack" is set only when the forward source was
                        // among the receivers and res was non-null.
                        this.setResult(257, returnIntent);
                    }

                    // The toast shows only when no result screen was started; forwarding closes
                    // this screen in both outcomes.
                    if (hasLeft) {
                        MessageToast.makeText(this, !hasFailed ? this.getString(R.string.message_forward_succeed)
                                : this.getString(R.string.message_forward_fail), Toast.LENGTH_SHORT).show();
                    }

                    this.finish();
                }

                // Cleared after every 1004 result, success or failure.
                this.pendingAttachments.clear();
                break;
            default:
                super.onTaskResult(taskType, result);
                break;
        }
    }

    @Override
    protected void bindFootListeners() {
        // One listener object handles both send and delete clicks, and the activity itself
        // receives footer focus changes.
        this.footView.setOnSendClickListener(this.clickListener);
        this.footView.setOnDeleteListener(this.clickListener);
        this.footView.setOnEditTextFocusChange(this);
        this.receiverView.setOnVisibilityChangedListener(new ToggleVisibilityListener(this));
    }

    @Override
    public void resend() {
        // Resends the message at the adapter's selected position as the same object, so its title
        // still matches the list entry that updateState changes.
        ChatMessage message = this.messages.get(adapter.getSelectedPosition());

        message.version = 1;

        // Each attachment's checksum is refreshed only when attachmentCount is positive and the
        // list is non-null; version and row state are both set to 1 before the send starts.
        if (message.attachmentCount > 0 && null != message.getAttachments()) {
            for (ChatFile file : message.getAttachments()) {
                file.refreshChecksum();
            }
        }
        adapter.updateState(message.title, 1);

        TaskLauncher.sendChatMessage(this, message);
    }

    /**
     * Each request code adds one attachment or adds receivers. The attachment codes return here,
     * so ChatActivity does not add the same attachment again; super.onActivityResult runs for the
     * others.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChatFile attach;

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    // Request 1: the returned URI is resolved to a path through DataGateway; an
                    // empty path shows the emote_pic_err toast instead of attaching.
                    String picPath = DataGateway.getRealPathFromUri(this, data.getData());
                    if (!TextUtils.isEmpty(picPath)) {
                        attach = new ChatFile(1, picPath);
                        pendingAttachments.add(attach);
                        footView.setAttach(picPath);
                    } else {
                        showToast(R.string.emote_pic_err);
                    }
                }
                return;
            case 2:
                // Request 2 ignores resultCode and data and attaches the path the footer already
                // holds, if any.
                String photoPath = footView.getFilePath();
                if (!TextUtils.isEmpty(photoPath)) {
                    attach = new ChatFile(1, photoPath);
                    pendingAttachments.add(attach);
                    footView.setAttach(photoPath);
                }
                return;
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    // Request 4 takes the attachment path from the "filename" extra.
                    String docPath = data.getStringExtra("filename");

                    if (!TextUtils.isEmpty(docPath)) {
                        attach = new ChatFile(2, docPath);
                        pendingAttachments.add(attach);
                        footView.setAttach(docPath);
                    }
                }
                return;
            case 172:
                if (resultCode == RESULT_OK && data != null) {
                    // Receiver requests 172 and 217 break instead of returning, so
                    // super.onActivityResult also sees them; 172 adds one contact built from a
                    // "mobile" extra, and 217 adds a serialized contact list.
                    String mobile = data.getStringExtra("mobile");
                    if (!TextUtils.isEmpty(mobile)) {
                        ContactInfo contact = new ContactInfo();
                        contact.mobile = mobile;
                        this.receiverView.addContactFromNumber(contact);
                    }
                }
                break;
            case 217:
                if (null != data) {
                    List<ContactProfile> contacts = (List<ContactProfile>) data.getSerializableExtra("list");
                    receiverView.addContacts(contacts);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final boolean hasCheckedReceivers() {
        List<ContactProfile> list = receiverView.getCheckedList();
        // True only when receiverView returns a non-null, non-empty checked list.
        return list != null && list.size() > 0;
    }

    @Override
    protected void onSend() {
        ChatMessage chatMessage = new ChatMessage();
        // The random UUID title is the key later used for adapter state updates and
        // findMessageByTarget.
        chatMessage.title = UUID.randomUUID().toString();
        chatMessage.remark = this.footView.getContent();
        chatMessage.createTime = System.currentTimeMillis();
        // Attachments are taken from pendingAttachments here, before addMessageToList clears that
        // list.
        chatMessage.addAttachments(this.pendingAttachments);
        chatMessage.chatType = 0;

        this.checkedReceivers = this.receiverView.getCheckedList();

        // 将选中联系人加入消息对象中.
        if (null != this.checkedReceivers && this.checkedReceivers.size() > 0) {
            // signatures and ccList are filled in the same order, so index i of receivers and
            // ccList refers to one contact; with no checked receivers both stay unset on the
            // message.
            ArrayList<String> signatures = new ArrayList<String>();
            ArrayList<String> ccList = new ArrayList<String>();
            ContactProfile contact;

            int length = this.checkedReceivers.size();
            for (int i = 0; i < length; i++) {
                contact = this.checkedReceivers.get(i);
                signatures.add(contact.getSignature());
                ccList.add(contact.getNickname());

                // hasForwardTarget becomes true if any checked receiver's signature equals a
                // non-empty forwardTarget.
                if (!TextUtils.isEmpty(this.forwardTarget) && this.forwardTarget.equals(contact.getSignature())) {
                    this.hasForwardTarget = true;
                }
            }

            chatMessage.receivers = signatures;
            chatMessage.ccList = ccList;
        }

        // The send starts with the message as built above; addMessageToList then changes its local
        // fields (chatType becomes 1), resets the footer and clears pendingAttachments.
        TaskLauncher.sendChatMessage(this, chatMessage);
        this.addMessageToList(chatMessage);

        // 转发,显示正在发送对话框.
        if (this.isForwarding) {
            // Only forwarding shows a dialog: created once, not dismissed by an outside touch,
            // with a FinishOnCancelListener for cancel; an exception from show is printed and
            // ignored.
            if (null == this.sendingDialog) {
                this.sendingDialog = new LoadingDialog(this, "");
            }

            this.sendingDialog.setCanceledOnTouchOutside(false);
            this.sendingDialog.setOnCancelListener(new FinishOnCancelListener(this));

            if (null != this.sendingDialog && !this.sendingDialog.isShowing()) {
                try {
                    this.sendingDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void addMessageToList(ChatMessage message) {
        // Marks the message for local display: device type 0, access time now, remark re-read from
        // the footer before it is reset, chatType 1.
        message.setDeviceType(0);
        message.setLastAccessTime(System.currentTimeMillis());
        message.setRemark(this.footView.getContent());
        message.setChatType(1);

        this.messages.add(message);

        // Once the list reaches pageSize, only the last pageSize entries by position are kept,
        // collected from the end backward and then sorted with messageTimeComparator. Example with
        // pageSize 20: 21 messages keep indices 20 down to 1 and drop index 0, while exactly 20
        // drop nothing but are still rebuilt and sorted.
        if (this.messages.size() >= pageSize) {
            List<ChatMessage> temp = new ArrayList<ChatMessage>();

            int count = 0;
            for (int i = messages.size() - 1; i >= 0; i--) {
                count++;
                if (count > pageSize) {
                    break;
                }
                temp.add(messages.get(i));
            }

            messages.clear();;

            messages.addAll(temp);

            Collections.sort(this.messages, this.messageTimeComparator);
        }

        // The adapter is created on first use and otherwise handed the list again; setSelection
        // with the list size scrolls to the last row.
        if (null == this.adapter) {
            this.adapter = new ChatMessageAdapter(this, this.messages);
            this.adapter.setCallback(this);
            this.chatListView.setAdapter(this.adapter);
        } else {
            this.adapter.setMessages(this.messages);
        }

        this.chatListView.setAdapter(this.adapter);
        this.chatListView.setSelection(this.messages.size());

        // Clears the footer and pending attachments so the next send starts empty.
        this.footView.resetAll();
        this.pendingAttachments.clear();
    }

    @Override
    protected void onPrepare() {
        this.actionBar = (ComActionBar) this.findViewById(R.id.actionbar);
        this.actionBar.showBack();

        this.actionBar.setTitle(R.string.message_send);

        this.receiverView = (AddReceiverView) this.findViewById(R.id.addview);
        this.chatListView = (ListView) this.findViewById(R.id.chat_lv);

        // Starts with an empty adapter; addMessageToList later hands it the message list.
        this.adapter = new ChatMessageAdapter(this);
        this.adapter.setCallback(this);
        this.chatListView.setAdapter(this.adapter);

        this.footView = (ChatFootView) this.findViewById(R.id.footview);

        // Focus starts in the receiver field rather than the message footer.
        this.receiverView.setFocus(true);
        this.footView.setFocus(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the record button's receiver after the superclass teardown.
        this.footView.recordButton.unregisterReceiver();
    }

    /**
     * 判断返回的号码个数是否与选中的联系人个数相同.
     */
    private boolean allReceiversMatch(String msg) {
        // Counts entries split on commas, and Java's split drops trailing empty strings, so "a,b,"
        // has 2 entries. Example: "a,b,c" with three checked receivers gives true; an empty or
        // null msg gives false.
        if (!TextUtils.isEmpty(msg)) {
            String[] temp = msg.split(",");

            return temp.length == this.receiverView.getCheckedList().size();
        }

        return false;
    }

    @Override
    public void onRecordFinished(String filePath) {
        // Runs only when receiverView accepts its pending input. With receivers, a new non-empty
        // path replaces all pending attachments with this one clip (flag 2, duration parsed as an
        // int from AudioPlayer.getAudioLength) and sends at once, and lastSentTarget stops the
        // same path being sent twice. Without receivers the recording is deleted after a toast.
        if (this.receiverView.submitInput()) {
            if (this.hasCheckedReceivers()) {
                if (!TextUtils.isEmpty(filePath) && !filePath.equals(this.lastSentTarget)) {
                    this.pendingAttachments.clear();
                    ChatFile attach = new ChatFile(2, filePath);
                    attach.setDuration(Integer.parseInt(AudioPlayer.getAudioLength(filePath)));

                    this.pendingAttachments.add(attach);
                    footView.setAttach(filePath);
                    this.onSend();

                    this.lastSentTarget = filePath;
                }
            } else {
                MessageToast.makeText(this, R.string.message_no_receiver, Toast.LENGTH_SHORT).show();

                if (!TextUtils.isEmpty(filePath)) {
                    FileHelper.deleteFile(filePath);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes, in this order, the receiver list, then the emoji panel, and only then acts
        // like the action bar's back button.
        if (this.receiverView.isListShowing()) {
            this.receiverView.clearInput();
        } else if (this.footView.isEmojiPanelShowing()) {
            this.footView.hideEmotePanel();
        } else {
            this.actionBar.findViewById(R.id.actionbar_iv_back).performClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void deleteSelected() {
        // Deletion here only clears the adapter's selected message.
        this.adapter.clearSelectedMessage();
    }

    @Override
    public void onRefresh() {
        // Re-sets the adapter and scrolls to the end; does nothing while messages is null.
        if (null != this.messages) {
            this.chatListView.setAdapter(this.adapter);
            this.chatListView.setSelection(this.messages.size());
        }
    }
}
