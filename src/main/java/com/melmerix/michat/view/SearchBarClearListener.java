/*
 * Empties the search bar when its clear button is clicked.
 */
package com.melmerix.michat.view;

import android.view.View;

class SearchBarClearListener implements View.OnClickListener {
    final SearchBar searchBar;

    SearchBarClearListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        searchBar.setText("");
    }
}
