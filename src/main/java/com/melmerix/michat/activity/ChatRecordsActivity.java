/*
 * Pages through the stored chat messages of one sender, ten per page, with previous and next
 * buttons, a page-number field and a button that deletes the whole history. onStart reads the
 * sender id from the intent and, if it is present, recomputes the page count and moves to the last
 * page. jumpToPage parses the field, clamps it through setCurrentPage and reloads through
 * loadRecords. Deleting goes through a RecordDeleteDialog whose callback is bound to this
 * activity.
 */
package com.melmerix.michat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.ChatRecordAdapter;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.dialog.RecordDeleteDialog;
import com.melmerix.michat.chat.ChatMessage;
import com.melmerix.michat.view.ComActionBar;

import java.util.ArrayList;

/**
 * 聊天记录页
 */
public class ChatRecordsActivity extends BaseActivity {

    private ListView recordsList;
    private Button prevButton, nextButton;
    EditText pageInput;
    private TextView countView;
    private Button cleanButton;

    private ComActionBar actionBar;

    private ChatRecordAdapter adapter;

    private String chatFromId;
    int currentPage = 1;
    int pageCount = 1;

    private ArrayList<ChatMessage> records = new ArrayList<ChatMessage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_records);
        findViews();
        setupListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The id is read in onStart rather than onCreate, so every return to the screen recounts
        // the messages and resets to the last page.
        if (getIntent().hasExtra("chatfromid")) {
            chatFromId = getIntent().getStringExtra("chatfromid");
        }
        if (!TextUtils.isEmpty(chatFromId)) {
            updatePageCount();
        }
    }

    private void updatePageCount() {
        String countText = getString(R.string.message_count);
        int count = MichatApplication.getDbHelper().countChatsBySender(chatFromId);
        // Ceiling division by the page size of 10: 25 messages give (25 + 9) / 10 = 3 pages. 0
        // messages give 0, which the next check raises to 1, so there is always at least one page.
        pageCount = (count + 10 - 1) / 10;
        if (pageCount <= 0) {
            pageCount = 1;
        }
        countText = String.format(countText, pageCount);
        countView.setText(countText);

        // 跳转到最后一页
        currentPage = pageCount;

        if (pageCount == 1) {
            nextButton.setEnabled(false);
            prevButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
            prevButton.setEnabled(false);
        }
        pageInput.setText(currentPage + "");
    }

    private void loadRecords() {
        // The one-based currentPage is passed as currentPage - 1, with the same page size of 10
        // used for the count. A null result keeps the adapter's current rows.
        records = MichatApplication.getDbHelper().getChatMessagesAscending(chatFromId, currentPage - 1,
                10);
        if (records != null) {
            adapter.setMessages(records);
        }
    }

    protected void setupListeners() {
        prevButton.setTag(218);
        prevButton.setOnClickListener(clickListener);
        nextButton.setTag(210);
        nextButton.setOnClickListener(clickListener);
        pageInput.addTextChangedListener(new PageNumberWatcher(this));

        cleanButton.setTag(201);
        cleanButton.setOnClickListener(clickListener);
    }

    protected void setCurrentPage(int page) {
        // With a single page both buttons stay disabled and currentPage is left unchanged.
        // Otherwise out-of-range input is clamped: asking for page 7 of 3 shows page 3 with only
        // previous enabled.
        if (pageCount == 1) {
            nextButton.setEnabled(false);
            prevButton.setEnabled(false);
        } else if (page < 1) {
            currentPage = 1;
            prevButton.setEnabled(false);
            nextButton.setEnabled(true);
        } else if (page > pageCount) {
            currentPage = pageCount;
            prevButton.setEnabled(true);
            nextButton.setEnabled(false);
        } else {
            currentPage = page;
            prevButton.setEnabled(true);
            nextButton.setEnabled(true);
        }
    }

    protected void showCleanDialog() {
        RecordDeleteDialog dialog = new RecordDeleteDialog(201);
        dialog.setCallback(new RecordsDialogCallback(this));
        getSupportFragmentManager().beginTransaction().add(dialog, null).commit();
    }

    protected void clearRecords() {
        MichatApplication.getDbHelper().deleteChatsBySender(chatFromId);
        // After the database delete the list is emptied and the count recomputed, which with no
        // messages left gives one page. The broadcast below is sent even when records is null.
        if (records != null) {
            records.clear();
            adapter.setMessages(records);

            updatePageCount();
        }
        // 通知重新加载聊天记录
        Intent intent = new Intent("com.android.michat.getchatlog.again");
        sendBroadcast(intent);
    }

    protected void jumpToPage() {
        try {
            // Empty or non-numeric text throws here, and the catch skips both the page change and
            // the reload, so the list stays on its current page.
            int page = Integer.valueOf(pageInput.getText().toString().trim()).intValue();
            setCurrentPage(page);
            loadRecords();
        } catch (Exception e) {
        }
    }

    /**
     * 初始化控件
     */
    protected void findViews() {
        actionBar = (ComActionBar) findViewById(R.id.actionbar);
        actionBar.hideBack();
        actionBar.setTitle(R.string.message_records);

        recordsList = (ListView) findViewById(R.id.records_lv);
        prevButton = (Button) findViewById(R.id.prev_ib);
        nextButton = (Button) findViewById(R.id.next_ib);
        pageInput = (EditText) findViewById(R.id.page_et);
        pageInput.setText(currentPage + "");
        countView = (TextView) findViewById(R.id.count_tv);
        String countText = getString(R.string.message_count);
        countText = String.format(countText, pageCount);
        countView.setText(countText);
        cleanButton = (Button) findViewById(R.id.clean_btn);

        adapter = new ChatRecordAdapter(this);
        recordsList.setAdapter(adapter);
    }

    View.OnClickListener clickListener = new RecordsClickListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
        if (records != null) {
            records.clear();
            records = null;
        }
    }

}
