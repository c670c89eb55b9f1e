package com.melmerix.michat.fragment;

import android.widget.AbsListView;

import com.melmerix.michat.view.OnListScrollStateListener;

/**
 * Scroll-state listener for the contacts list. It acts only on the touch-scroll state, only while
 * the input method is active and only when the activity has a focused view, whose window token is
 * used.
 */
class ContactsScrollStateListener implements OnListScrollStateListener {

	final ContactsFragment fragment;

	ContactsScrollStateListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}
	
	// hide the keyboard as soon as the user starts scrolling
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& fragment.inputMethodManager.isActive()
				&& fragment.getActivity().getCurrentFocus() != null) {
			fragment.inputMethodManager
					.hideSoftInputFromWindow(fragment.getActivity()
							.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
