/*
 * The picker's pinned header shows the first letter of the first visible row's sort key. As a new
 * section scrolls up, it pushes the header off the top. The listener reads the section index from
 * the picker's adapter and moves the header through its top margin. It keeps the last
 * first-visible row in the picker so that the text is reset only when that row changes.
 */
package com.melmerix.michat.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.melmerix.michat.chat.ContactInfo;

/**
 * Keeps the picker's floating letter header on the section of the first visible row, pushed up
 * when the next section arrives.
 */
class ContactsScrollListener implements AbsListView.OnScrollListener {
	final ContactsChoiceView choiceView;

	ContactsScrollListener(ContactsChoiceView contactsChoiceView) {
		choiceView = contactsChoiceView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int section = choiceView.adapter.getSectionForPosition(firstVisibleItem);
		// -1 means the first visible row has no section, and the header is left as it is.
		if (section == -1) {
			return;
		}
		int nextpos = choiceView.adapter.getPositionForSection(section + 1);
		// When there is no next section and more than one row is visible, the section of the row
		// after the first visible one, and that section's first position, are used instead.
		if (nextpos == -1 && visibleItemCount > 1) {
			section = choiceView.adapter.getSectionForPosition(firstVisibleItem + 1);
			nextpos = choiceView.adapter.getPositionForSection(section);
		}
		ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) choiceView.titleLayout.getLayoutParams();
		// The margin and letter are reset only when the first visible row changes. The sort key
		// must be non-empty, or charAt(0) throws.
		if (firstVisibleItem != choiceView.lastPosition) {
			margin.topMargin = 0;
			choiceView.titleLayout.setLayoutParams(margin);
			String sortKey = ((ContactInfo) choiceView.adapter.getItem(firstVisibleItem)).sortKey;
			choiceView.firstCharTip.setText(String.valueOf(Character.toUpperCase(sortKey.charAt(0))));
		}
		// The header is pushed only while the next section starts on the row just below. For a
		// header 40 px tall, a first-row bottom at 25 gives topMargin -15, which slides it up 15
		// px. Once the bottom reaches 40, the margin goes back to 0.
		if (nextpos == firstVisibleItem + 1) {
			View child = view.getChildAt(0);
			if (child != null) {
				int height = choiceView.titleLayout.getHeight();
				int bottom = child.getBottom();
				if (bottom < height) {
					margin.topMargin = bottom - height;
					choiceView.titleLayout.setLayoutParams(margin);
				} else if (margin.topMargin != 0) {
					margin.topMargin = 0;
					choiceView.titleLayout.setLayoutParams(margin);
				}
			}
		}
		choiceView.lastPosition = firstVisibleItem;
	}
}
