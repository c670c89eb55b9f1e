/*
 * Filter behind MessageAdapter.getFilter. An empty constraint restores a copy of the full list,
 * and any other text is lowercased and passed to DataGateway.searchChats. Results are published by
 * pointing the adapter's shownMessages at the new list and invalidating the view.
 */
package com.melmerix.michat.adapter;

import android.widget.Filter;

import com.melmerix.michat.chat.UploadRecord;
import com.melmerix.michat.db.DataGateway;

import java.util.ArrayList;
import java.util.List;

public class MessageFilter extends Filter {
    final MessageAdapter adapter;

    public MessageFilter(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = null;
        // With no messages this returns null, and publishResults then leaves the shown list
        // unchanged.
        if (adapter.allMessages == null || adapter.allMessages.size() <= 0) {
            return result;
        }

        result = new FilterResults();
        List<UploadRecord> values = new ArrayList<UploadRecord>();
        if (constraint == null || constraint.length() == 0) {
            // 没有过滤条件，则显示备份中的数据
            synchronized (adapter.allMessages) {
                // A copy, so later changes to allMessages do not alter the shown list.
                values = new ArrayList<UploadRecord>(adapter.allMessages);
            }
            adapter.filtering = false;
        } else {
            adapter.filtering = true;
            String searchKey = constraint.toString().toLowerCase();
            List<UploadRecord> hits = DataGateway.searchChats(searchKey);
            // A null search result keeps the empty list, so no rows are shown.
            if (hits != null) {
                values = hits;
            }
        }
        result.values = values;
        result.count = values.size();
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null) {
            adapter.shownMessages = (List<UploadRecord>) results.values;
            adapter.notifyDataSetInvalidated();
        }
    }

}
