/*
 * Lists countries with their names and codes, grouped under letter headers, for a searchable and
 * indexable picker. setItems points both allItems and visibleItems at the given list. CodeFilter
 * later replaces visibleItems with its matches while allItems keeps the source. getView, getCount
 * and the SectionIndexer methods all read visibleItems, so headers and index jumps follow the
 * current filter, and a row's section is the upper-cased first character of its sort key.
 */
package com.melmerix.michat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melmerix.core.data.model.CountryInfo;
import com.melmerix.michat.R;

import java.util.List;

public class CodeListAdapter extends BaseListAdapter implements Filterable, SectionIndexer {
    /**
     * Reassigned on every getView call, so it only describes the row being bound.
     */
    private CodeItemHolder holder;

    /**
     * Full source list that CodeFilter searches; visibleItems is what the list actually shows.
     */
    protected List<CountryInfo> allItems;

    List<CountryInfo> visibleItems;

    public CodeListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty visible list yields null instead of an item.
        return visibleItems.size() > 0 ? visibleItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_code_item, null);
            holder = new CodeItemHolder();
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            holder.firstChar = (TextView) convertView.findViewById(R.id.first_char);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.codeText = (TextView) convertView.findViewById(R.id.code_tv);
            convertView.setTag(holder);
        } else {
            holder = (CodeItemHolder) convertView.getTag();
        }

        CountryInfo info = visibleItems.get(position);
        String sortKey = info.getSortKey();
        // A header shows on the first row and wherever the first letter differs from the previous
        // row's. For "Albania", "Algeria", "Belgium", rows 0 and 2 get headers A and B and row 1
        // hides its own. A previous row with no sort key counts as letter 0, so the next keyed row
        // gets a header.
        if (!TextUtils.isEmpty(sortKey)) {
            char firstChar = Character.toUpperCase(sortKey.charAt(0));
            if (position == 0) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.firstChar.setText(String.valueOf(firstChar));
            } else {
                CountryInfo lastInfo = visibleItems.get(position - 1);
                String lastSortKey = lastInfo.getSortKey();
                char lastFirstChar = TextUtils.isEmpty(lastSortKey) ? 0 : Character.toUpperCase(lastSortKey.charAt(0));
                if (lastFirstChar != firstChar) {
                    holder.firstChar.setText(String.valueOf(firstChar));
                    holder.titleLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Rows without a sort key show no header.
            holder.titleLayout.setVisibility(View.GONE);
        }

        String name = info.getName();
        // Empty values are set to "" explicitly so a recycled row does not keep the previous
        // country's text.
        if (!TextUtils.isEmpty(name))
            holder.nameText.setText(name);
        else
            holder.nameText.setText("");
        String code = info.getCode();
        if (!TextUtils.isEmpty(code)) {
            holder.codeText.setText(code);
        } else {
            holder.codeText.setText("");
        }

        return convertView;
    }

    /**
     * The same list object becomes both allItems and visibleItems until a filter result replaces
     * visibleItems.
     */
    public void setItems(List<CountryInfo> items) {
        this.allItems = items;
        visibleItems = this.allItems;
        this.notifyDataSetChanged();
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
        else
            if (visibleItems != null && visibleItems.size() > 0) {
                // Returns the first row whose upper-cased sort key letter equals sec; for example,
                // sec 'B' (66) lands on "Belgium" in the list above. The result is -1 when no row
                // starts with that letter.
                for (int i = 0; i < visibleItems.size(); i++) {
                    String sortKey = visibleItems.get(i).getSortKey();
                    if (!TextUtils.isEmpty(sortKey)) {
                        if (Character.toUpperCase(sortKey.charAt(0)) == sec) {
                            return i;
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
            // The section value is the letter's char code; for example, a sort key of "china"
            // gives 'C', which is 67.
            String sortKey = visibleItems.get(position).getSortKey();
            if (!TextUtils.isEmpty(sortKey)) {
                return Character.toUpperCase(sortKey.charAt(0));
            }
        }
        return -1;
    }

    private CodeFilter filter;

    @Override
    public Filter getFilter() {
        // Created once and reused, so every search goes through the same CodeFilter bound to this
        // adapter.
        if (filter == null) {
            filter = new CodeFilter(this);
        }
        return filter;
    }
}
