/*
 * Shows a pull-to-refresh list of contacts, or an empty-state view when there are none. onCreate
 * starts a FriendLoadTask bound to this activity. refreshList sorts friendList with
 * FriendSortComparator and switches between the list and the empty view. Item clicks and
 * pull-to-refresh go to listeners bound to this activity.
 */
package com.melmerix.michat.activity;

import android.os.Bundle;
import android.view.View;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.ContactAdapter;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.michat.view.NoInfoView;
import com.melmerix.michat.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 猜测的好友界面
 */
@Deprecated
public class FriendMiChatActivity extends BaseActivity {

    PullToRefreshListView listView;
    private NoInfoView emptyView;

    private ComActionBar actionBar;

    ContactAdapter adapter;

    ArrayList<ContactInfo> friendList = new ArrayList<ContactInfo>();

    /**
     * One comparator instance, bound to this activity, is reused for every sort.
     */
    Comparator<ContactInfo> friendComparator = new FriendSortComparator(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_michat);
        findViews();
        setupListeners();
        FriendLoadTask loadTask = new FriendLoadTask(this);
        loadTask.execute();
    }

    protected void refreshList() {
        // The refresh indicator is ended first, so it stops in both the filled and the empty case.
        listView.onRefreshComplete();
        // A null or empty friendList hides the list and shows the empty view. Otherwise friendList
        // is sorted in place before the adapter receives it.
        if (friendList != null && friendList.size() > 0) {
            Collections.sort(friendList, friendComparator);
            adapter.setItems(friendList);
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // 设置点击和刷新监听器
    protected void setupListeners() {
        listView.setOnItemClickListener(new FriendItemClickListener(this));
        listView.setOnRefreshListener(new FriendRefreshListener(this));
    }

    protected void findViews() {
        actionBar = (ComActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle(R.string.friend_michat_title);
        actionBar.showBack();

        emptyView = (NoInfoView) findViewById(R.id.empty_iv);
        listView = (PullToRefreshListView) findViewById(R.id.contact_listview);
        adapter = new ContactAdapter(this);
        adapter.setFiltering(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
