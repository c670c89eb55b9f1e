/*
 * Shows contacts with an avatar, name, number and letter headers, plus message and dial buttons on
 * each row. setItems and updateItem set the source list and reset the shown list to it, while
 * ContactFilter supplies a filtered visibleItems. Display, clicks and the SectionIndexer all read
 * visibleItems. Each bound row gets fresh listeners: DialClickListener reports the contact to the
 * ContactsFragment listener and dials, and ItemClickListener handles messaging. A contact whose
 * name equals MichatApplication.getSupportText() cannot be dialled but can always be messaged.
 */
package com.melmerix.michat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.activity.SessionActivity;
import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ContactInfo;
import com.melmerix.michat.fragment.ContactsFragment;
import com.melmerix.michat.view.HeaderButton;
import com.melmerix.michat.view.LogoImageView;
import com.melmerix.util.PhoneUtils;

import java.util.List;

@SuppressLint("DefaultLocale")
public class ContactAdapter extends BaseListAdapter implements Filterable,
        SectionIndexer {
    /**
     * Reassigned on every getView call, so it only describes the row being bound.
     */
    private ContactRowHolder holder;

    protected List<ContactInfo> allItems;

    List<ContactInfo> visibleItems;
    /**
     * Set only by the three-argument constructor; DialClickListener reports the tapped contact to
     * it.
     */
    ContactsFragment listener;

    private boolean loaded = false;

    private boolean selectable = false;

    private boolean showBadge = false;

    /**
     * When true, no row shows a letter header.
     */
    boolean hideSections = false;

    private FragmentManager fragmentManager;
    /**
     * Set through setFiltering; while it is true, getView hides every header.
     */
    private boolean filtering = false;

    public ContactAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public ContactAdapter(Context context, ContactsFragment listener, FragmentManager fragmentManager) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.fragmentManager = fragmentManager;
    }


    @Override
    public int getCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.size() > 0 ? visibleItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_contact_item, null);
            holder = new ContactRowHolder();
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            holder.firstCharView = (TextView) convertView.findViewById(R.id.first_char);
            holder.logoView = (LogoImageView) convertView.findViewById(R.id.logo_imageview);
            holder.nameView = (TextView) convertView.findViewById(R.id.excard_tv_name_person);
            holder.contactView = (TextView) convertView.findViewById(R.id.norm_mbno_tv);
            holder.leftButton = (HeaderButton) convertView.findViewById(R.id.excard_cv_message);
            holder.rightButton = (HeaderButton) convertView.findViewById(R.id.excard_cv_phone);
            holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.other_layout);
            holder.statusView = (TextView) convertView.findViewById(R.id.excard_tv_badge);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.excard_cb_choice);
            convertView.setTag(holder);
        } else {
            holder = (ContactRowHolder) convertView.getTag();
        }

        final ContactInfo contactInfo = visibleItems.get(position);
        // The number shown is the formatted mobile when there is one, and otherwise the raw phone
        // value; for example, an empty mobile with phone "12345" shows "12345" unformatted.
        String text = contactInfo.mobile;
        if (TextUtils.isEmpty(text)) {//如果手机号码为空 就设置为昵称
            text = contactInfo.phone;
        } else {
            text = PhoneUtils.formatNumber(contactInfo.mobile);
        }
        holder.contactView.setText(text);

        // Contacts of type 1 get a marker icon to the left of the number; other rows clear it so a
        // recycled row does not keep it.
        if (contactInfo.type == 1) {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.ic_registered_user);
            // / 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.contactView.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.contactView.setCompoundDrawables(null, null, null, null);
        }

        // The support contact cannot be dialled, and every other row re-enables the dial button,
        // which matters because rows are recycled.
        if (MichatApplication.getSupportText().equals(contactInfo.name)) {
            holder.rightButton.setIconEnabled(false);
        } else {
            holder.rightButton.setIconEnabled(true);
        }

        // The message button is enabled for the support contact even without a mobile number, and
        // for other contacts only when a mobile number exists.
        if (MichatApplication.getSupportText().equals(contactInfo.name)) {
            holder.leftButton.setIconEnabled(true);
        }else if(TextUtils.isEmpty(contactInfo.mobile)){
            holder.leftButton.setIconEnabled(false);
        }else{
            holder.leftButton.setIconEnabled(true);
        }

        // Headers are skipped while filtering, when hideSections is set, or when the row has no
        // sort key. Otherwise a header shows on row 0 and wherever the first letter differs from
        // the row above; for example, "Amy", "Anna", "Ben" get headers at rows 0 and 2 only.
        String sortKey = contactInfo.sortKey;
        // SortKey does not exist
        if (hideSections || TextUtils.isEmpty(sortKey) || filtering) {
            holder.titleLayout.setVisibility(View.GONE);

        } else {
            char firstChar = Character.toUpperCase(sortKey.charAt(0));
            if (position == 0) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.firstCharView.setText(String.valueOf(firstChar));
            } else {
                ContactInfo lastInfo = visibleItems.get(position - 1);
                String lastSortKey = lastInfo.sortKey;
                char lastFirstChar = TextUtils.isEmpty(lastSortKey) ? 0 : Character
                        .toUpperCase(lastSortKey.charAt(0));
                if (lastFirstChar != firstChar) {
                    holder.firstCharView.setText(String.valueOf(firstChar));
                    holder.titleLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
            }

        }
        String name = contactInfo.name;
        // Without a name the row repeats its number text, so the name line is not blank when a
        // number exists.
        if (TextUtils.isEmpty(name)) {
            name = text;
        }

        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }

        //logo
        MichatApplication.imageCache.displayImage(contactInfo.phone, holder.logoView.getLogoImageView());

        // Listeners are rebuilt on every bind because a recycled row may now stand for a different
        // position.
        holder.rightButton.setOnClickListener(new DialClickListener(this, position, contactInfo));
        holder.leftButton.setOnClickListener(new ItemClickListener(this, position));

        return convertView;
    }

    /**
     * Opens SessionActivity only for a contact with a mobile number or for the support contact;
     * any other contact is ignored without feedback. The support contact's sessionKey is set to a
     * fixed value on the passed object itself before it goes into the intent as the "user" extra.
     */
    public void openSession(ContactInfo contactInfo) {
        if (!TextUtils.isEmpty(contactInfo.mobile) || contactInfo.name.equals(MichatApplication.getSupportText())) {
            if (contactInfo.name.equals(MichatApplication.getSupportText())) {
                contactInfo.sessionKey = "1D0942C9-DA22-F707-7473-31E1D277B380";
            }
            Intent intent = new Intent(context, SessionActivity.class);
            intent.putExtra("user", contactInfo);
            context.startActivity(intent);
        }
    }

    /**
     * One list object serves as both allItems and visibleItems until a filter result replaces
     * visibleItems.
     */
    public void setItems(List<ContactInfo> items) {
        this.allItems = items;
        visibleItems = this.allItems;
        this.notifyDataSetChanged();
    }

    /**
     * Does not redraw; the new value takes effect on the next getView calls.
     */
    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    /**
     * position indexes allItems, not the filtered list. The update also resets visibleItems to
     * allItems, so any active filter result is dropped. Positions at or past the list size, and
     * null contacts, are ignored.
     */
    public void updateItem(int position, ContactInfo contactInfo) {
        if (allItems != null && allItems.size() > position && contactInfo != null) {
            allItems.set(position, contactInfo);
            visibleItems = allItems;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    @Override
    public int getPositionForSection(int sec) {
        // the '#' section maps to the top of the list
        if (sec == '#')
            return 0;
        else {
            if (visibleItems != null && visibleItems.size() > 0) {
                // Follows the same letters as getView's headers: '#' jumps to the top, a letter
                // jumps to the first row whose sort key starts with it once upper-cased, and -1
                // means no such row.
                for (int i = 0; i < visibleItems.size(); i++) {
                    String sortKey = visibleItems.get(i).sortKey;
                    if (!TextUtils.isEmpty(sortKey)) {
                        if (Character.toUpperCase(sortKey.charAt(0)) == sec) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The upper-cased first letter of the sort key, or -1 without one.
        if (visibleItems != null && visibleItems.size() > 0) {
            // Returns the letter's char code; for example, a sort key of "ben" gives 'B', which is
            // 66.
            String sortKey = visibleItems.get(position).sortKey;
            if (!TextUtils.isEmpty(sortKey)) {
                return Character.toUpperCase(sortKey.charAt(0));
            }
        }
        return -1;
    }


    private ContactFilter contactFilter;

    @Override
    public Filter getFilter() {
        // One ContactFilter is created on first use and reused for every query.
        if (contactFilter == null) {
            contactFilter = new ContactFilter(this);
        }
        return contactFilter;
    }
}
