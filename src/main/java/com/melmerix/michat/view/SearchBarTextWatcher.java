/*
 * Shows the search bar's clean button only while there is text to clear.
 */
package com.melmerix.michat.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchBarTextWatcher implements TextWatcher {

    final SearchBar searchBar;

    SearchBarTextWatcher(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked on every change, so pasting text shows the button and deleting the last
        // character hides it.
        if (s.length() > 0) {
            searchBar.cleanButton.setVisibility(View.VISIBLE);
        } else {
            searchBar.cleanButton.setVisibility(View.GONE);
        }
    }
}
