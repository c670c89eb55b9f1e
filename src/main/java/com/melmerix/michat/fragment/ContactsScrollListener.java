package com.melmerix.michat.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import com.melmerix.michat.view.OnListScrollListener;

import com.melmerix.michat.chat.ContactInfo;

/**
 * Drives the floating letter header above the contacts list during scrolling. Each event maps the
 * first visible row to an adapter index. When that row changed, it sets the header to the
 * upper-cased first character of the contact's sortKey. When the next section starts on the
 * following row, a negative top margin slides the header up, so the incoming row pushes it out.
 */
class ContactsScrollListener implements AbsListView.OnScrollListener, OnListScrollListener {

	final ContactsFragment fragment;

	ContactsScrollListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // keeps the floating section header in sync and pushes it up when the next section arrives
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	// List positions count the pull header, adapter positions do not: the first visible row is
    	// taken past the header and the count of visible rows without it.
    	int headers = ((ListView) view).getHeaderViewsCount();
    	if (firstVisibleItem < headers) {
    		visibleItemCount -= headers - firstVisibleItem;
    		firstVisibleItem = headers;
    	}
    	firstVisibleItem -= headers;
    	// The adapter returns -1 when there is no section. In that case nothing is updated, not
    	// even lastPosition.
    	int section = fragment.adapter.getSectionForPosition(firstVisibleItem);
        if(section != -1)
        {
            int nextPosition = fragment.adapter.getPositionForSection(section + 1);
            // When no next section exists, the section of the second visible row is used instead,
            // and nextPosition becomes the start of that section.
            if(nextPosition == -1 && visibleItemCount > 1)
            {
                section = fragment.adapter.getSectionForPosition(firstVisibleItem + 1);
                nextPosition = fragment.adapter.getPositionForSection(section);
            }
            if(firstVisibleItem != fragment.lastPosition)
            {
                android.view.ViewGroup.MarginLayoutParams margin = (android.view.ViewGroup.MarginLayoutParams)fragment.titleLayout.getLayoutParams();
                // The margin is reset before the text changes, so a header pushed up by the
                // previous section is shown in full for the new one.
                margin.topMargin = 0;
                fragment.titleLayout.setLayoutParams(margin);
                String plateName = ((ContactInfo)fragment.adapter.getItem(firstVisibleItem)).sortKey;
                // sortKey must be non-empty, or charAt(0) throws.
                char firstChar = plateName.charAt(0);
                fragment.firstCharView.setText((new StringBuilder(String.valueOf(String.valueOf(Character.toUpperCase(firstChar))))).toString());
            }
            // The push only happens when the row right after the first visible one starts the next
            // section.
            if(nextPosition == firstVisibleItem + 1)
            {
                View child = view.getChildAt(0);
                if(child != null)
                {
                    int height = fragment.titleLayout.getHeight();
                    int bottom = child.getBottom();
                    android.view.ViewGroup.MarginLayoutParams mlp = (android.view.ViewGroup.MarginLayoutParams)fragment.titleLayout.getLayoutParams();
                    // Example: a header height of 60 and a first child bottom of 40 give a
                    // topMargin of -20, sliding the header 20 pixels up. Once the bottom reaches
                    // 60, the margin returns to 0.
                    if(bottom < height)
                    {
                        mlp.topMargin = bottom - height;
                        fragment.titleLayout.setLayoutParams(mlp);
                    } else
                    if(mlp.topMargin != 0)
                    {
                        mlp.topMargin = 0;
                        fragment.titleLayout.setLayoutParams(mlp);
                    }
                }
            }
            fragment.lastPosition = firstVisibleItem;
        }
    }
}
