/*
 * Filters CodeListAdapter's country list for a search box. performFiltering reads the adapter's
 * allItems and builds a new list of matches. publishResults swaps that list into the adapter's
 * visibleItems and invalidates the view, leaving allItems untouched. Text that
 * PhoneUtils.isNumeric accepts is matched against country codes, other text against sort keys, and
 * empty text restores a copy of the full list.
 */
package com.melmerix.michat.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.melmerix.core.data.model.CountryInfo;
import com.melmerix.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 筛选类
 */
public class CodeFilter extends Filter {

    final CodeListAdapter adapter;

    public CodeFilter(CodeListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = null;
        // With no source items the results stay null, and publishResults then leaves the visible
        // list as it is.
        if (adapter.allItems != null && adapter.allItems.size() > 0) {

            results = new FilterResults();
            List<CountryInfo> newItems = new ArrayList<CountryInfo>();
            if (constraint != null && constraint.length() != 0) {

                String filterString = constraint.toString().toLowerCase();
                // Numeric text is a plain substring test on the trimmed code; for example, "44"
                // matches a code of "44" or one of "1441".
                if (PhoneUtils.isNumeric(filterString)) {
                    for (int i = 0; i < adapter.allItems.size(); i++) {
                        CountryInfo item = adapter.allItems.get(i);
                        String s = item.getCode();
                        if (!TextUtils.isEmpty(s)) {
                            String itemString = s.trim().toLowerCase();
                            if (itemString.contains(filterString))
                                newItems.add(item);
                        }
                    }
                } else {
                    // Each typed letter becomes a quoted literal followed by "+.*", so the letters
                    // must appear in the sort key in this order but need not be adjacent; "cn"
                    // yields .*\Qc\E+.*\Qn\E+.* and matches "china".
                    char[] filters = filterString.toCharArray();
                    String regexStr = "";
                    for (int i = 0; i < filters.length; i++) {
                        String filter = Pattern.quote(String.valueOf(filters[i]));
                        regexStr += filter + "+" + ".*";
                    }
                    regexStr = ".*" + regexStr;
                    for (int i = 0; i < adapter.allItems.size(); i++) {
                        CountryInfo item = adapter.allItems.get(i);
                        String sortKey = item.getSortKey();
                        if (!TextUtils.isEmpty(sortKey)) {
                            String itemString = sortKey.trim().toLowerCase();
                            if (itemString.matches(regexStr)) {
                                newItems.add(item);
                            }
                        }
                    }
                }

            } else {
                // Copied under the list's lock, so publishResults gets a list separate from
                // allItems.
                synchronized (adapter.allItems) {
                    newItems = new ArrayList<CountryInfo>(adapter.allItems);
                }
            }
            results.values = newItems;
            results.count = newItems.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        if (results != null) {
            // Replacing only visibleItems keeps allItems whole, so a later empty query can rebuild
            // the full list.
            adapter.visibleItems = (List<CountryInfo>) results.values;
            adapter.notifyDataSetInvalidated();
        }
    }
}
