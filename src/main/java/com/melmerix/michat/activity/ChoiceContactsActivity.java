/*
 * Lets the user pick contacts from three swipeable pages (phone contacts, friend contacts and call
 * log) and merges the picks. setupPager builds the three views behind a ViewPager, and
 * setupIndicator sizes the underline under the tab row. onPageSelected slides that underline,
 * loads the friend or log page on demand and syncs the action bar's select-all box through
 * updateCheckState. getSelectedContacts merges the three pages' selections with duplicates
 * removed.
 */
package com.melmerix.michat.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.ViewPagerAdapter;
import com.melmerix.michat.chat.ContactProfile;
import com.melmerix.michat.view.BooleanCallback;
import com.melmerix.michat.view.CallLogChoiceView;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.michat.view.ContactsChoiceView;
import com.melmerix.michat.view.PhoneContactsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：选择联系人页
 */
public class ChoiceContactsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    ComActionBar actionBar;
    private TextView mipianTab, contactsTab, logTab;
    private ImageView indicatorView;
    private Button okButton;

    ViewPager viewPager;
    private List<View> pageViews;

    PhoneContactsView phoneContactsView;
    ContactsChoiceView friendContactsView;
    CallLogChoiceView chatLogView;

    /**
     * Mirrors the ViewPager position (0 phone, 1 friends, 2 log) and is the start point of the
     * next underline animation.
     */
    int currentTab = 0;
    private int indicatorMargin;
    private int indicatorWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_contacts);
        findViews();
        setupListeners();
    }

    protected void setupListeners() {
        // 全选监听器
        actionBar.setContactsCheckListener(new ChoiceContactsCheckListener(this));

        // The three tabs and the OK button share pageClickListener, each with its own tag.
        mipianTab.setTag(315);
        mipianTab.setOnClickListener(pageClickListener);
        contactsTab.setTag(219);
        contactsTab.setOnClickListener(pageClickListener);
        logTab.setTag(205);
        logTab.setOnClickListener(pageClickListener);
        okButton.setTag(210);
        okButton.setOnClickListener(pageClickListener);

        // All three pages report selection changes to the same contactsSelectListener.
        phoneContactsView.setSelectListener(contactsSelectListener);
        friendContactsView.setSelectListener(contactsSelectListener);
        chatLogView.setSelectListener(contactsSelectListener);
    }

    protected void findViews() {
        actionBar = (ComActionBar) findViewById(R.id.actionbar);
        actionBar.showBack();
        actionBar.setTitle(R.string.rcv_choice_contacts);
        actionBar.showContactsCheck();

        mipianTab = (TextView) findViewById(R.id.mipian_tv);
        contactsTab = (TextView) findViewById(R.id.contacts_tv);
        logTab = (TextView) findViewById(R.id.log_tv);
        indicatorView = (ImageView) findViewById(R.id.bottom_line_iv);

        // setupIndicator runs before setupPager, so the underline is sized before any page change
        // can animate it.
        setupIndicator();

        viewPager = (ViewPager) findViewById(R.id.content_vp);
        setupPager();

        okButton = (Button) findViewById(R.id.ok_btn);
    }

    protected void updateCheckState() {
        boolean isChecked = false;
        // Focus moves to the visible page's view before its hasContacts is read. An unexpected tab
        // leaves the select-all box unchecked.
        switch (currentTab) {
            case 0:
                phoneContactsView.getView().requestFocus();
                isChecked = phoneContactsView.hasContacts();
                break;
            case 1:
                friendContactsView.getView().requestFocus();
                isChecked = friendContactsView.hasContacts();
                break;
            case 2:
                chatLogView.getView().requestFocus();
                isChecked = chatLogView.hasContacts();
                break;
            default:
                break;
        }
        actionBar.setContactsChoice(isChecked);
    }

    private void setupPager() {
        pageViews = new ArrayList<View>();
        phoneContactsView = new PhoneContactsView(this);
        friendContactsView = new ContactsChoiceView(this);
        chatLogView = new CallLogChoiceView(this);
        pageViews.add(phoneContactsView.getView());
        pageViews.add(friendContactsView.getView());
        pageViews.add(chatLogView.getView());
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
    }

    private void setupIndicator() {
        // Each tab gets a third of the screen width, and the underline fills that slot minus a
        // margin on each side. For example, a 1080-pixel screen with a 20-pixel margin gives 360 -
        // 40 = 320 pixels. The matrix shift then places the image after the left margin.
        indicatorWidth = getResources().getDisplayMetrics().widthPixels / 3 - indicatorMargin * 2;
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                indicatorWidth,
                getResources().getDimensionPixelSize(R.dimen.bottom_indi_height));

        layoutParams.setMargins(indicatorMargin, 0, indicatorMargin, 0);
        indicatorView.setLayoutParams(layoutParams);
        Matrix matrix = new Matrix();
        matrix.postTranslate(indicatorMargin, 0);

        indicatorView.setImageMatrix(matrix);
    }

    public List<ContactProfile> getSelectedContacts() {
        List<ContactProfile> contacts = new ArrayList<ContactProfile>();

        Map<String, String> temp = new HashMap<String, String>();

        // The fixed order (phone, friends, log) decides which copy is kept when the same signature
        // was picked on several pages.
        addUniqueContacts(contacts, phoneContactsView.getSelectedContacts(), temp);
        addUniqueContacts(contacts, friendContactsView.getSelectedContacts(), temp);
        addUniqueContacts(contacts, chatLogView.getSelectedContacts(), temp);
        temp.clear();
        return contacts;
    }

    public void addUniqueContacts(List<ContactProfile> list, List<ContactProfile> adding,
            Map<String, String> temp) {
        if (adding != null && adding.size() > 0) {
            int count = adding.size();
            for (int i = 0; i < count; i++) {
                ContactProfile contact = adding.get(i);
                String id = contact.getSignature();
                // The map serves as a set of signatures already added. A HashMap accepts a null
                // key, so at most one contact with a null signature gets in.
                if (!temp.containsKey(id)) {
                    list.add(contact);
                    temp.put(id, "");
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        TranslateAnimation animation = null;
        // One tab slot is the underline plus both margins, which is a third of the screen, so
        // moving from tab 0 to tab 2 on a 1080-pixel screen animates x from 0 to 720. currentTab
        // has to be read for the start point before it is overwritten below.
        int offset = indicatorMargin * 2 + indicatorWidth;
        animation = new TranslateAnimation(
                currentTab * offset, offset * position, 0, 0);

        currentTab = position;
        // 记录当前列表图的位置
        animation.setFillAfter(true);
        // 显示时间
        animation.setDuration(300);
        // The view's layout position never moves, so fill-after is what keeps the underline at the
        // new slot instead of snapping back.
        indicatorView.startAnimation(animation);

        switch (position) {
            // Pages 1 and 2 reload their contacts every time they are selected, while page 0 is
            // not reloaded here.
            case 0:
                break;
            case 1:
                friendContactsView.loadContacts();
                break;
            case 2:
                chatLogView.loadContacts();
                break;
            default:
                break;
        }
        updateCheckState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always returns RESULT_OK and finishes, without going through the superclass
            // handling.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    View.OnClickListener pageClickListener = new ChoiceContactsClickListener(this);
    BooleanCallback contactsSelectListener = new ChoiceContactsSelectListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each page view is reset and released, and the null checks cover views that were never
        // created.
        if (friendContactsView != null) {
            friendContactsView.reset();
            friendContactsView = null;
        }
        if (phoneContactsView != null) {
            phoneContactsView.reset();
            phoneContactsView = null;
        }
        if (chatLogView != null) {
            chatLogView.reset();
            chatLogView = null;
        }
    }

}
