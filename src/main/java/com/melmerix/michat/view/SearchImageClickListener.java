/*
 * Tapping the search icon shows the search layout, focuses its text box and tells the search
 * listener.
 */
package com.melmerix.michat.view;

import android.view.View;

import com.melmerix.michat.R;

/**
 * The search icon opens the search bar over the title.
 */
class SearchImageClickListener implements View.OnClickListener {
	final ComActionBar actionBar;

	SearchImageClickListener(ComActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onClick(View v) {
		actionBar.searchLayout.setVisibility(View.VISIBLE);
		// The search bar must contain a view with id edit_search, or requestFocus is called on
		// null.
		actionBar.getSearchBar().findViewById(R.id.edit_search).requestFocus();
		if (actionBar.searchListener != null) {
			actionBar.searchListener.onSearchOpen();
		}
	}
}
