/*
 * Backs a grid of chosen contacts, each cell labelled by nickname and carrying a delete icon.
 * Contacts come in through addItem or addItems, which skip any contact whose signature is already
 * in the list. They leave through removeItem or through a second tap handled by onItemSelected.
 * The only shared state is the contact list and selectedPosition, and getView reads both, so every
 * method that changes either one calls notifyDataSetChanged to redraw the grid.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.chat.ContactProfile;

import java.util.ArrayList;
import java.util.List;

public class ChoiceGridAdapter extends BaseAdapter {
    private List<ContactProfile> items = new ArrayList<ContactProfile>();
    private Context context;
    /**
     * -1 means no cell is marked and no delete icon is visible.
     */
    private int selectedPosition = -1;//选中的位置
    /**
     * Reassigned on every getView call, so it only holds the views of the cell being bound at that
     * moment.
     */
    private ChoiceItemHolder holder;


    public ChoiceGridAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_choice_griditem, null);
            holder = new ChoiceItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_iv);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceItemHolder) convertView.getTag();
        }
        ContactProfile profile = items.get(position);
        String name = profile.getNickname();
        // Falls back to the avatar URL text when the nickname is empty, so a contact without a
        // nickname still shows some label.
        if (TextUtils.isEmpty(name)) {
            name = profile.getAvatarUrl();
        }
        holder.nameText.setText(name);
        // Only the marked cell shows its icon; for example, with selectedPosition 2, cells 0, 1
        // and 3 hide theirs with GONE, which also clears an icon left on a recycled cell.
        holder.deleteIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Returns the live list, not a copy; callers that change it must call notifyDataSetChanged
     * themselves.
     */
    public List<ContactProfile> getItems() {
        return items;
    }

    /**
     * Duplicates are judged by equal signatures; a match returns at once, without adding or
     * redrawing.
     */
    public void addItem(ContactProfile contactProfile) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ContactProfile itemProfile = items.get(i);
                String itemSignature = itemProfile.getSignature();
                if (itemSignature.equals(contactProfile.getSignature())) {
                    return;
                }
            }
        }
        items.add(contactProfile);
        notifyDataSetChanged();
    }

    /**
     * A first tap marks the cell and shows its delete icon; a second tap on it removes it.
     */
    public void onItemSelected(int position) {
        // Tracing two taps on cell 2: the first sets selectedPosition to 2 and redraws; the second
        // clears it to -1 and removes the item, so the cells after it move down one place.
        if (position == selectedPosition) {
            selectedPosition = -1;
            removeItem(position);
        } else {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void addItems(List<ContactProfile> contactProfiles) {
        // Each incoming contact is checked against the list as it grows, so a repeat later in the
        // same batch is dropped too; an empty list instead takes the whole batch as given, without
        // the signature check.
        if (items.size() > 0) {
            for (int i = 0; i < contactProfiles.size(); i++) {
                ContactProfile itemAdd = contactProfiles.get(i);
                boolean hasContain = false;
                for (int j = 0; j < items.size(); j++) {
                    ContactProfile itemHas = items.get(j);
                    if (itemAdd.getSignature().equals(itemHas.getSignature())) {
                        hasContain = true;
                        break;
                    }
                }
                if (!hasContain) {
                    items.add(itemAdd);
                }
            }
        } else {
            items.addAll(contactProfiles);
        }
        notifyDataSetChanged();
    }

}
